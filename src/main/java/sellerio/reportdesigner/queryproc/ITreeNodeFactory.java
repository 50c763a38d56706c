package sellerio.reportdesigner.queryproc;

/**
 * Creates the nodes of the query processor's result tree.
 */
public interface ITreeNodeFactory {
	ATreeNode createATreeNode(TreeLevelInfo info, ICollationKey key) throws Exception;
}
