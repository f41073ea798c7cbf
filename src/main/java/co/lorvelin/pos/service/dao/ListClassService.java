/*
 * Declares the contract for tags stored as list classes: reading tags and building tag trees under
 * a set type, adding and deleting tags with or without their object assignments, and assigning
 * tags to object ids. The nested enums supply the fixed ids those calls use, and
 * AppliedTagListClassId carries per-tag object counts back from findAppliedTagListClassId.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.service.I18NTranslateble;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javafx.scene.control.TreeItem;

public interface ListClassService {

    /**
     * Each id is the parent entity id under which the header tags of that set are linked.
     */
    public static enum ListClassSetType implements I18NTranslateble {
        SystemArticle(10),
        SystemCustomer(11),
        SystemVendor(12),
        Article(20),
        Customer(21),
        Vendor(22),
        LinkedProduct(30);

        public final long id;

        private ListClassSetType(long id) {
            this.id = id;
        }

        /**
         * Linear search over the constants; for example 21 gives Customer, and an id with no
         * constant, such as 23, gives null.
         */
        public final static ListClassSetType getTypeByRootId(long rootId) {
            for (ListClassSetType type : values()) {
                if (type.id == rootId) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public final String getI18NId() {
            // Builds the translation key from the constant name, e.g. "ListClassType.Vendor".
            return "ListClassType." + name();
        }
    }

    public static enum ListClassSetRoot {
        PRICE_BOOK_ARTICLE(100),
        PRICE_BOOK_CUSTOMER(101),
        CUSTOMER_CLUB(110);

        public final long listClassId;

        private ListClassSetRoot(int id) {
            listClassId = id;
        }
    }

    public static enum ListClassType {
        PRICE_BOOK_INCLUDE_PRODUCT(12001),
        PRICE_BOOK_EXCLUDE_PRODUCT(12002),
        PRICE_BOOK_CUSTOMER(12003),

        SITE_SHARE_CUSTOMER(12101);

        /**
         * addTag stores this value on the new tag as its type domain id.
         */
        public final int typeId;

        private ListClassType(int typeId) {
            this.typeId = typeId;
        }
    }

    /**
     * Raised when a tag about to be deleted, or any tag below it, is still assigned to objects;
     * the message lists those tag names.
     */
    public static class TagInUseException extends Exception {
        public TagInUseException(String message) {
            super(message);
        }
    }

    /**
     * Both maps go from list class id to the number of given objects carrying that tag; the
     * getters return the live maps, which are filled in place.
     */
    public static class AppliedTagListClassId {
        private HashMap<Long, Integer> allObjectApplied = new HashMap<Long, Integer>();
        private HashMap<Long, Integer> partialObjectApplied = new HashMap<Long, Integer>();

        public HashMap<Long, Integer> getAllObjectApplied() {
            return allObjectApplied;
        }

        public HashMap<Long, Integer> getPartialObjectApplied() {
            return partialObjectApplied;
        }
    }

    /**
     * A null set type reads the Article, Customer and Vendor sets together.
     */
    public List<ListClass> getTags(ListClassSetType setRootId);

    public List<ListClass> getChildTags(long tagId);

    public boolean hasChildTags(long id);

    public ListClass getTag(long tagId);

    public TreeItem<ListClass> getTagTree(ListClass parentTag);

    public TreeItem<ListClass> getTagTree(ListClass parentTag, boolean checkedable);

    public List<ListClass> getChildTags(ListClass parentTag);

    /**
     * Creates a header tag with the caller's id rather than a generated one.
     */
    public ListClass addTagSetRoot(ListClassSetType setType, String name, long id);

    public ListClass addTagHdr(ListClassSetType setType, String tagName);

    public void addTagHdr(ListClassSetType type, ListClass tag);

    public ListClass addTag(long parentId, String tagName);

    public ListClass addTag(long parentId, String tagName, ListClassType type, Long entityId);

    public void updateTag(ListClass tag);

    /**
     * Fails without deleting anything if any tag in the tree is assigned to an object.
     */
    public void deleteTagHdr(ListClass parentTag) throws TagInUseException;

    void deleteTagHdrAndRemoveClsfn(ListClass parentTag);

    void deleteTagAndClsfn(long id);

    void deleteTag(TreeItem<ListClass> treeItem) throws TagInUseException;

    void deleteTagAndRemoveClsfn(TreeItem<ListClass> treeItem);

    /**
     * Assigning a tag to an object that already carries it adds nothing.
     */
    public void tag(long listClassId, long objectId);

    public void tag(long tagId, Set<Long> objectIds);

    public void untag(long tagId, List<Long> objectIds);

    boolean isTagged(long tagId, long objectId);

    AppliedTagListClassId findAppliedTagListClassId(ListClassSetType type, List<Long> objectIds) throws SQLException;

    /**
     * With the flag true only objects carrying every given tag are returned; an empty id list
     * returns null.
     */
    List<Long> getTaggedObjectIds(List<Long> listClassIds, boolean mutiSelectAllow);

    public void untag(long listClassId, long objectId);
}
