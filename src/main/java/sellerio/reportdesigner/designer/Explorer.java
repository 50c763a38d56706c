package sellerio.reportdesigner.designer;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * The report explorer: a tree of the sections and the elements in each. A grid
 * or vertical line that runs through several sections shows once, under the
 * section of its first node.
 */

public class Explorer extends JTree {
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Report");
    private DefaultTreeModel model = new DefaultTreeModel(root);
    private ReportMain reportMain;

    /** A tree node that shows an element by its kind and text. */
    static class Node extends DefaultMutableTreeNode {
        Node(ReportElement e){ super(e); }

        ReportElement element(){ return (ReportElement)getUserObject(); }

        public String toString(){
            ReportElement e = element();
            int type = ReportElement.findElementType(e);
            String text = e.getText();
            if(type == ReportElement.SECTION || type == ReportElement.TABLE) return text;
            return ReportElement.getElementTypeName(type) + (text == null || text.length() == 0 ? "" : ": " + text);
        }
    }

    public Explorer(ReportMain reportMain){
        this.reportMain = reportMain;
        setModel(model);
    }

    /** Builds the tree again from the report's section panels. */
    public void rebuild(){
        root.removeAllChildren();
        for(Object o : reportMain.designPanel.rulerPanel.panelList){
            if(!(o instanceof ReportElementPanel)) continue;
            ReportElementPanel p = (ReportElementPanel)o;
            Node section = new Node(p.getElement());
            root.add(section);
            for(ReportElement e : p.getElements())
                if(p.getHeadNode(e) == e) section.add(new Node(e));
        }
        model.reload();
        for(int i = 0; i < getRowCount(); i++) expandRow(i);
    }

    public void insertIntoNode(ReportElement section, ReportElement elt){
        Node s = find(section.getID());
        if(s == null) return;
        Node n = new Node(elt);
        model.insertNodeInto(n, s, s.getChildCount());
        scrollPathToVisible(new TreePath(n.getPath()));
    }

    /** Removes the element of that ID. */
    public void deleteNode(String id){
        Node n;
        while((n = find(id)) != null) model.removeNodeFromParent(n);
    }

    /** Moves the element of that ID under the section of sectionID. */
    public void moveNode(String id, String sectionID){
        Node n = find(id), s = find(sectionID);
        if(n == null || s == null) return;
        model.removeNodeFromParent(n);
        model.insertNodeInto(n, s, s.getChildCount());
    }

    private Node find(String id){
        for(Enumeration en = root.depthFirstEnumeration(); en.hasMoreElements();){
            Object o = en.nextElement();
            if(o instanceof Node && ((Node)o).element().getID().equals(id)) return (Node)o;
        }
        return null;
    }
}
