package sellerio.common.util;

/**
 * Marks a component that carries an evaluation alert (its EVALUATION_MESSAGE).
 */
public interface IAlertable
{
}
