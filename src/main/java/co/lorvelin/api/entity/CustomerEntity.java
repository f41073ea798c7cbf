package co.lorvelin.api.entity;

/**
 * A customer as the API carries it, with the limited-entry card given for it in an import.
 */
public class CustomerEntity {

    private long id;
    private LimitedEntryCardEntity limitedEntryCardEntity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LimitedEntryCardEntity getLimitedEntryCardEntity() {
        return limitedEntryCardEntity;
    }

    public void setLimitedEntryCardEntity(LimitedEntryCardEntity limitedEntryCardEntity) {
        this.limitedEntryCardEntity = limitedEntryCardEntity;
    }
}
