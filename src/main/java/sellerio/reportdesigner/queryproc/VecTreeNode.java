package sellerio.reportdesigner.queryproc;

import java.util.Vector;

/**
 * Tree node that keeps its children in a vector sorted by key.
 */
public class VecTreeNode extends ATreeNode {
	Vector<ATreeNode> children = new Vector<ATreeNode>();

	public VecTreeNode(TreeLevelInfo info, ICollationKey key) throws Exception {
		super(info, key);
	}

	/** Index of the child with the key, or -(insertion point) - 1. */
	int search(ICollationKey k) {
		int lo = 0, hi = children.size() - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >>> 1;
			int cmp = children.elementAt(mid).key.compareTo(k);
			if (cmp < 0)
				lo = mid + 1;
			else if (cmp > 0)
				hi = mid - 1;
			else
				return mid;
		}
		return -(lo + 1);
	}

	public int getChildCount() {
		return children.size();
	}

	public ATreeNode getChild(int index) {
		return children.elementAt(index);
	}

	public ATreeNode findChild(ICollationKey childKey) {
		int i = search(childKey);
		return i >= 0 ? children.elementAt(i) : null;
	}

	public void insertChild(ATreeNode child) {
		int i = search(child.key);
		children.insertElementAt(child, i >= 0 ? i : -(i + 1));
	}
}
