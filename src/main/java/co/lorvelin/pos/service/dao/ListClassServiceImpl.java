/*
 * Keeps tags as ListClass rows and links each tag to its parent through an EntityRelation of
 * classification ListClass_ListClass, where entityId1 is the set type id or parent tag id and
 * entityId2 is the child. Tags are assigned to objects through ListClassClsfn rows pairing a list
 * class id with an object id. Read methods load the relations and then each child row by primary
 * key, several of them replacing the name with its database translation for the default locale.
 * Deletes first build a TreeItem tree with getTagTree and then walk it, and deleteTag checks the
 * whole tree for assignments before removing anything. Queries over several objects stage the ids
 * in a temporary record that is removed in a finally block.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ListClassMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfn;
import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfnExample;
import co.lorvelin.pos.persistence.mybatis.model.ListClassExample;
import co.lorvelin.pos.service.DbI18NService;
import co.lorvelin.pos.service.I18NService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class ListClassServiceImpl implements ListClassService {

    @Inject
    ListClassMapper listClassMapper;

    @Inject
    ListClassClsfnMapper listClassClsfnMapper;

    @Inject
    EntityRelationService entityRelationService;

    @Inject
    EntityRelationMapper entityRelationMapper;

    @Inject
    I18NService i18NService;

    /**
     * Holds the object id list for the multi-object query in findAppliedTagListClassId.
     */
    @Inject
    TempRecordService tempRecordService;

    @Inject
    DbI18NService dbI18nService;

    /**
     * Returns the header tags of a set, i.e. rows linked under the set type id. For Customer the
     * relation query matches entityId1 in [21]; relations whose ListClass row is missing are
     * skipped. The returned names are translations, not the stored keys.
     */
    @Override
    public List<ListClass> getTags(ListClassSetType setType) {
        List<ListClass> tags = new ArrayList<>();
        List<Long> entityId1List = new ArrayList<>();
        // Null covers only Article, Customer and Vendor; the System sets and LinkedProduct are
        // left out.
        if (setType == null) {
            entityId1List.add(ListClassSetType.Article.id);
            entityId1List.add(ListClassSetType.Customer.id);
            entityId1List.add(ListClassSetType.Vendor.id);
        } else {
            entityId1List.add(setType.id);
        }
        EntityRelationExample relationExample = new EntityRelationExample();
        relationExample.createCriteria().andEntityId1In(entityId1List)
                .andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.ListClass_ListClass.id);
        List<EntityRelation> relations = entityRelationMapper.selectByExample(relationExample);
        for (EntityRelation relation : relations) {
            ListClass tag = listClassMapper.selectByPrimaryKey(relation.getEntityId2());
            if (tag != null) {
                // Translates with the JVM default locale rather than any caller-supplied one.
                tag.setListClassName(dbI18nService.getMessageFromDb(tag.getListClassName(),
                        Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Returns the row as stored with its name untranslated, unlike getTags and
     * getChildTags(ListClass).
     */
    @Override
    public ListClass getTag(long tagId) {
        return listClassMapper.selectByPrimaryKey(tagId);
    }

    @Override
    public TreeItem<ListClass> getTagTree(ListClass parentTag) {
        return getTagTree(parentTag, false);
    }

    /**
     * The root item wraps parentTag as passed, so its name is not translated while every
     * descendant's is. With checkedable true every item is a CheckBoxTreeItem.
     */
    @Override
    public TreeItem<ListClass> getTagTree(ListClass parentTag, boolean checkedable) {
        TreeItem<ListClass> rootItem = checkedable ? new CheckBoxTreeItem<ListClass>(parentTag)
                : new TreeItem<ListClass>(parentTag);
        buildTagSubtree(rootItem, checkedable);
        return rootItem;
    }

    /**
     * Depth-first expansion: each child is added to rootItem and then expanded itself, so the
     * relations are expected to form a tree.
     */
    private void buildTagSubtree(TreeItem<ListClass> rootItem, boolean checkable) {
        List<EntityRelation> relations = entityRelationService.get(rootItem.getValue().getListClassId(),
                EntityRelationService.EntityRelationClassficiation.ListClass_ListClass, null);
        for (EntityRelation relation : relations) {
            ListClass child = listClassMapper.selectByPrimaryKey(relation.getEntityId2());
            if (child != null) {
                TreeItem<ListClass> childItem;
                child.setListClassName(dbI18nService.getMessageFromDb(child.getListClassName(),
                        Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
                if (checkable) {
                    // With independent false, checking a parent checks its descendants, and a
                    // partly checked set of children shows the parent as indeterminate.
                    childItem = new CheckBoxTreeItem<ListClass>(child);
                    ((CheckBoxTreeItem<ListClass>) childItem).setIndependent(false);
                } else {
                    childItem = new TreeItem<ListClass>(child);
                }
                rootItem.getChildren().add(childItem);
                buildTagSubtree(childItem, checkable);
            }
        }
    }

    /**
     * Returns direct children only, with translated names; a null parent gives an empty list.
     */
    @Override
    public List<ListClass> getChildTags(ListClass parentTag) {
        List<ListClass> tags = new ArrayList<>();
        if (parentTag != null) {
            List<EntityRelation> relations = entityRelationService.get(parentTag.getListClassId(),
                    EntityRelationService.EntityRelationClassficiation.ListClass_ListClass, null);
            for (EntityRelation relation : relations) {
                ListClass child = listClassMapper.selectByPrimaryKey(relation.getEntityId2());
                if (child != null) {
                    child.setListClassName(dbI18nService.getMessageFromDb(child.getListClassName(),
                            Locale.getDefault().getLanguage(), Locale.getDefault().getCountry()));
                    tags.add(child);
                }
            }
        }
        return tags;
    }

    @Override
    public ListClass addTag(long parentTagId, String tagName) {
        return addTag(parentTagId, tagName, null, null);
    }

    /**
     * Inserts the tag, then links it under parentTagId. A null type leaves the type domain id
     * unset.
     */
    @Override
    public ListClass addTag(long parentTagId, String tagName, ListClassType type, Long entityId) {
        ListClass tag = new ListClass();
        tag.setListClassName(tagName);
        if (type != null) {
            tag.setListClassTypeDomainId(type.typeId);
        }
        tag.setEntityId(entityId);
        listClassMapper.insert(tag);
        // Reads the key after the insert, so the mapper insert must fill in the generated
        // listClassId.
        entityRelationService.add(parentTagId, tag.getListClassId(),
                EntityRelationService.EntityRelationClassficiation.ListClass_ListClass, null);
        return tag;
    }

    /**
     * Writes the row by primary key from the object as given, including a translated name if the
     * object came from a translating reader.
     */
    @Override
    public void updateTag(ListClass tag) {
        listClassMapper.updateByPrimaryKey(tag);
    }

    /**
     * Checks the whole tree before deleting, so either every tag goes or none does. Example: with
     * "Red" and "Blue" in use the message is "Red,Blue" followed by the text for Ex.TagInUse.
     */
    @Transactional
    @Override
    public void deleteTag(TreeItem<ListClass> treeItem) throws TagInUseException {
        ArrayList<String> tagNamesInUse = new ArrayList<>();
        collectInUseTagNames(tagNamesInUse, treeItem);
        if (tagNamesInUse.size() == 0) {
            iterateDeleteTag(treeItem);
        } else {
            // cannot delete because tag(s) inuse
            StringBuilder sb = new StringBuilder();
            for (String tagName : tagNamesInUse) {
                sb.append(tagName).append(",");
            }
            // Drops the trailing comma; the list is non-empty on this branch, so the builder holds
            // at least one character.
            sb.delete(sb.length() - 1, sb.length());
            sb.append(i18NService.getMessageForPos("Ex.TagInUse"));
            throw new TagInUseException(sb.toString());
        }
    }

    /**
     * Removes the object assignments first, then the link to the parent, then the row. Relations
     * in which this tag is the parent stay, so removing a subtree goes through iterateDeleteTag,
     * which deletes each child the same way.
     */
    @Override
    public void deleteTagAndClsfn(long listClassId) {
        // delete classification
        ListClassClsfnExample listClassClsfnExample = new ListClassClsfnExample();
        listClassClsfnExample.createCriteria().andListClassIdEqualTo(listClassId);
        listClassClsfnMapper.deleteByExample(listClassClsfnExample);

        // delete entity relation
        EntityRelationExample entityRelationExample = new EntityRelationExample();
        entityRelationExample
                .createCriteria()
                .andEntityId2EqualTo(listClassId)
                .andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.ListClass_ListClass.id);
        entityRelationMapper.deleteByExample(entityRelationExample);

        // delete listClass
        ListClassExample listClassExample = new ListClassExample();
        listClassExample
                .createCriteria()
                .andListClassIdEqualTo(listClassId);
        listClassMapper.deleteByExample(listClassExample);
    }

    /**
     * Same walk as deleteTag without the in-use check, so the assignments of every tag in the tree
     * are deleted too.
     */
    @Transactional
    @Override
    public void deleteTagAndRemoveClsfn(TreeItem<ListClass> treeItem) {
        iterateDeleteTag(treeItem);
    }

    /**
     * Walks the in-memory tree, not the database, so only tags present in it are checked; names
     * are taken as the items hold them.
     */
    private void collectInUseTagNames(ArrayList<String> tagNamesInUse, TreeItem<ListClass> tag) {
        // look in list_class_clsfn to see any referece to tag
        ListClassClsfnExample listClassClsfnExample = new ListClassClsfnExample();
        listClassClsfnExample.createCriteria().andListClassIdEqualTo(tag.getValue().getListClassId());
        if (listClassClsfnMapper.countByExample(listClassClsfnExample) > 0) {
            tagNamesInUse.add(tag.getValue().getListClassName());
        }
        for (TreeItem<ListClass> child : tag.getChildren()) {
            collectInUseTagNames(tagNamesInUse, child);
        }
    }

    /**
     * Deletes the parent before its children; the children come from the TreeItem in memory, so
     * removing the parent's rows first does not lose them.
     */
    @Transactional
    private void iterateDeleteTag(TreeItem<ListClass> treeItem) {
        deleteTagAndClsfn(treeItem.getValue().getListClassId());

        // try to delete children
        for (TreeItem<ListClass> child : treeItem.getChildren()) {
            iterateDeleteTag(child);
        }
    }

    /**
     * Wraps the id in a one-element set and reuses the bulk overload.
     */
    @Override
    public void tag(long listClassId, long objectId) {
        Set<Long> objectIds = new HashSet<>();
        objectIds.add(objectId);
        tag(listClassId, objectIds);
    }

    /**
     * Counting before each insert keeps one row per tag and object pair, so tagging an already
     * tagged object adds nothing.
     */
    @Transactional
    @Override
    public void tag(long listClassId, Set<Long> objectIds) {
        ListClassClsfnExample tagClassificationExample = new ListClassClsfnExample();
        for (Long id : objectIds) {
            // Resets the criteria left from the previous id before the new ones are built.
            tagClassificationExample.clear();
            tagClassificationExample
                    .createCriteria()
                    .andListClassIdEqualTo(listClassId)
                    .andObjectIdEqualTo(id);
            if (listClassClsfnMapper.countByExample(tagClassificationExample) == 0) {
                ListClassClsfn assignTagClassification = new ListClassClsfn();
                assignTagClassification.setListClassId(listClassId);
                assignTagClassification.setObjectId(id);
                listClassClsfnMapper.insert(assignTagClassification);
            }
        }
    }

    /**
     * Each id goes through the single-object untag; a pair with no row deletes nothing.
     */
    @Transactional
    @Override
    public void untag(long listClassId, List<Long> objectIds) {
        for (Long objectId : objectIds) {
            untag(listClassId, objectId);
        }
    }

    /**
     * Deletes every row for the pair, duplicates included.
     */
    @Transactional
    @Override
    public void untag(long listClassId, long objectId) {
        ListClassClsfnExample tagClassificationExample = new ListClassClsfnExample();
        tagClassificationExample
                .createCriteria()
                .andListClassIdEqualTo(listClassId)
                .andObjectIdEqualTo(objectId);
        listClassClsfnMapper.deleteByExample(tagClassificationExample);
    }

    /**
     * Leaves the id null so addTagHdr takes the generated-key insert.
     */
    @Override
    public ListClass addTagHdr(ListClassSetType setType, String tagName) {
        ListClass tag = new ListClass();
        tag.setListClassName(tagName);
        addTagHdr(setType, tag);
        return tag;
    }

    /**
     * Example: setType Customer with setRootId 101 inserts row 101 and links it under 21.
     */
    @Override
    public ListClass addTagSetRoot(ListClassSetType setType, String tagName, long setRootId) {
        ListClass tag = new ListClass();
        tag.setListClassId(setRootId);
        tag.setListClassName(tagName);
        addTagHdr(setType, tag);
        return tag;
    }

    /**
     * A null id takes the generated-key insert and any other id is inserted as given; the tag is
     * then linked under setType.id, so setType must not be null.
     */
    @Override
    public void addTagHdr(ListClassSetType setType, ListClass tag) {
        if (tag.getListClassId() == null) {
            listClassMapper.insert(tag);
        } else {
            listClassMapper.insertWithPrimayKey(tag);
        }
        entityRelationService.add(setType.id, tag.getListClassId(),
                EntityRelationService.EntityRelationClassficiation.ListClass_ListClass, null);
    }

    /**
     * Builds the full tree from the database first, then deletes it through deleteTag, so any
     * assigned tag blocks the whole header.
     */
    @Transactional
    @Override
    public void deleteTagHdr(ListClass tagHdr) throws TagInUseException {
        deleteTag(getTagTree(tagHdr));
    }

    @Transactional
    @Override
    public void deleteTagHdrAndRemoveClsfn(ListClass tagHdr) {
        deleteTagAndRemoveClsfn(getTagTree(tagHdr));
    }

    /**
     * Null or empty objectIds give empty maps. For one object every tag it carries goes into
     * allObjectApplied with count 1. For several objects the ids are written as a temp record and
     * the query returns one row per tag with LIST_CLASS_ID and ITEM_COUNT; e.g. for 3 objects, a
     * tag 7 on all 3 gives all {7=3}, and a tag 9 on 2 gives partial {9=2}.
     */
    @Override
    public AppliedTagListClassId findAppliedTagListClassId(ListClassSetType type, List<Long> objectIds)
            throws SQLException {
        AppliedTagListClassId appliedTagListClassId = new AppliedTagListClassId();
        if (objectIds != null) {
            if (objectIds.size() == 1) {
                List<Long> listClassIds = listClassClsfnMapper.selecteAppliedListClassIdsForObject(type.id,
                        objectIds.get(0));
                for (Long assignTagListClassId : listClassIds) {
                    appliedTagListClassId.getAllObjectApplied().put(assignTagListClassId, 1);
                }
            } else if (objectIds.size() > 1) {
                int tempRecId = tempRecordService.createWithoutSequenceLong(objectIds);
                try {
                    List<HashMap<String, Object>> result = listClassClsfnMapper.selecteAppliedListClassIds(type.id, tempRecId);
                    int totalArticle = objectIds.size();
                    for (HashMap row : result) {
                        Long assignTagListClassId = (Long) row.get("LIST_CLASS_ID");
                        int listClassId = ((Long) row.get("ITEM_COUNT")).intValue();
                        // A count equal to the number of objects means every object carries the
                        // tag.
                        if (listClassId == totalArticle) {
                            appliedTagListClassId.getAllObjectApplied().put(assignTagListClassId, listClassId);
                        } else {
                            appliedTagListClassId.getPartialObjectApplied().put(assignTagListClassId, listClassId);
                        }
                    }
                } finally {
                    // Runs even when the query throws, so the temp rows are not left behind.
                    tempRecordService.deleteTempRecordList(tempRecId);
                }
            }
        }
        return appliedTagListClassId;
    }

    /**
     * An empty id list returns null, not an empty list. With entireObject false all ids go to one
     * query; with it true the results are intersected tag by tag, e.g. tag 1 giving [5,6,7] and
     * tag 2 giving [6,7,8] leaves [6,7].
     */
    @Override
    public List<Long> getTaggedObjectIds(List<Long> assignedListClassIds, boolean entireObject) {
        List<Long> selectedIds = null;
        if (assignedListClassIds.size() == 0) {
        } else if (entireObject == false) {
            selectedIds = listClassClsfnMapper.selecteObjectIds(assignedListClassIds);
        } else {
            // keep only the objects tagged with every given list class
            Long listClassId = assignedListClassIds.get(0);
            selectedIds = listClassClsfnMapper.selecteObjectIds(Arrays.asList(listClassId));
            for (int index = 1; index < assignedListClassIds.size(); index++) {
                listClassId = assignedListClassIds.get(index);
                List<Long> selected = listClassClsfnMapper.selecteObjectIds(Arrays.asList(listClassId));
                // Modifies the list returned for the first id in place.
                selectedIds.retainAll(selected);
            }
        }
        return selectedIds;
    }

    /**
     * Unlike the ListClass overload, names are not translated and the two-argument relation lookup
     * is used.
     */
    @Override
    public List<ListClass> getChildTags(long parentId) {
        List<EntityRelation> relations = entityRelationService.get(parentId,
                EntityRelationService.EntityRelationClassficiation.ListClass_ListClass);
        List<ListClass> tags = new ArrayList<>();
        for (EntityRelation relation : relations) {
            ListClass child = listClassMapper.selectByPrimaryKey(relation.getEntityId2());
            if (child != null) {
                tags.add(child);
            }
        }
        return tags;
    }

    /**
     * True when at least one child relation exists, whether or not its tag row does.
     */
    @Override
    public boolean hasChildTags(long listClassId) {
        if (entityRelationService.count(listClassId,
                EntityRelationService.EntityRelationClassficiation.ListClass_ListClass) > 0) {
            return true;
        }
        return false;
    }

    /**
     * True if any assignment row exists for the pair.
     */
    @Override
    public boolean isTagged(long tagId, long objectId) {
        ListClassClsfnExample tagClassificationExample = new ListClassClsfnExample();
        tagClassificationExample
                .createCriteria()
                .andListClassIdEqualTo(tagId)
                .andObjectIdEqualTo(objectId);
        if (listClassClsfnMapper.countByExample(tagClassificationExample) > 0) {
            return true;
        }
        return false;
    }
}
