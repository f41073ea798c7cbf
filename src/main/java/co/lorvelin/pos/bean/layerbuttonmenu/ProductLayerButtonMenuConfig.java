/*
 * Describes a grid of menu buttons as a JAXB-mapped tree. The root config gives row and column
 * counts and a pane style. Each Item is a folder, item or blank button with its own label, icon,
 * styles, label position and entity id. Items hold a child list and a parent link. The parent link
 * is not part of the XML, and in this class it is set only through addChild, which the sibling
 * lookups depend on.
 */
package co.lorvelin.pos.bean.layerbuttonmenu;

import co.lorvelin.pos.model.tree.VisitedElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "Config")
public class ProductLayerButtonMenuConfig {
    public static final String DEFAULT_BUTTON_PANE_STYLE = "-fx-background-color:#F3F3F3";

    public enum LabelPosition {
        CENTER, BOTTOM
    }

    public enum ProductLayerButtonMenuType {
        FOLDER, ITEM, BLANK
    }

    /**
     * If the attributes are absent from the XML, the grid defaults to 5 rows by 5 columns.
     */
    @XmlAttribute(name = "num-of-row")
    public int numOfRow = 5;

    @XmlAttribute(name = "num-of-col")
    public int numOfCol = 5;

    @XmlAttribute(name = "button-pane-style")
    public String buttonPaneStyle = DEFAULT_BUTTON_PANE_STYLE;

    @XmlElement(name = "item")
    public Item root = new Item();

    @XmlRootElement(name = "Item")
    public static class Item implements VisitedElement {
        /**
         * This field is left out of the XML, so JAXB does not fill in parent links on an
         * unmarshalled tree. Without them, getSibling and getPrevSibling return null.
         */
        @XmlTransient
        public Item parent;

        @XmlElement(name = "item")
        public List<Item> children = new ArrayList<>();

        @XmlAttribute(name = "header-style")
        public String headerStyle;

        @XmlAttribute(name = "label")
        public String label;

        @XmlAttribute(name = "icon")
        public String icon;

        @XmlAttribute(name = "entity-id")
        public Long entityId;

        @XmlAttribute(name = "type")
        public ProductLayerButtonMenuType type;

        @XmlAttribute(name = "label-style")
        public String labelStyle;

        @XmlAttribute(name = "label-position")
        public LabelPosition labelPosition;

        @Override
        @XmlTransient
        public List<VisitedElement> getChildrenToVisit() {
            // Copies the children into a new list of the wider element type, so changes to the
            // returned list do not affect children.
            return new ArrayList<VisitedElement>(children);
        }

        @XmlTransient
        public Item getSibling() {
            if (parent == null) {
                return null;
            }

            // indexOf matches by equals, which Item does not override, so it finds this exact
            // instance. With children at indices 0, 1 and 2, the item at 1 gets the item at 2, and
            // the item at 2 gets null.
            int idx = parent.children.indexOf(this);

            if (idx < parent.children.size() - 1) {
                return parent.children.get(idx + 1);
            } else {
                return null;
            }
        }

        @XmlTransient
        public Item getPrevSibling() {
            if (parent == null) {
                return null;
            }

            int idx = parent.children.indexOf(this);

            // The first child (index 0) gets null; the child at index 2 gets the child at index 1.
            if (idx - 1 >= 0) {
                return parent.children.get(idx - 1);
            } else {
                return null;
            }
        }

        /**
         * Appends the child and also sets its back link. Adding straight to the children list
         * leaves parent unset. The child is not removed from any earlier parent's list.
         */
        public void addChild(Item child) {
            this.children.add(child);
            child.parent = this;
        }

        /**
         * Inserts at the given index and shifts later children right. List.add throws
         * IndexOutOfBoundsException when the index is below 0 or above the current size.
         */
        public void addChild(int index, Item child) {
            this.children.add(index, child);
            child.parent = this;
        }
    }
}
