package co.lorvelin.pos.persistence.mybatis.model;

import java.io.Serializable;

/**
 * Adds an integer order and an object-relation id to Site, and declares itself Serializable.
 */
public class FulfillmentSite extends Site implements Serializable {
    /**
     * The order is a nullable Integer, so sorting on it must handle null.
     */
    private Integer order;
    private Long objectRelationId;

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Long getObjectRelationId() {
        return objectRelationId;
    }

    public void setObjectRelationId(Long objectRelationId) {
        this.objectRelationId = objectRelationId;
    }
}
