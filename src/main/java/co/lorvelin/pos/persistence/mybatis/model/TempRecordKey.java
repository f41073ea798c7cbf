/*
 * Holds two nullable values, a list ID and a record ID, which the subclass extends with a sequence
 * number.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class TempRecordKey {
    private Integer listId;

    private Long id;

    public Integer getListId() {
        return listId;
    }

    public void setListId(Integer listId) {
        this.listId = listId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
