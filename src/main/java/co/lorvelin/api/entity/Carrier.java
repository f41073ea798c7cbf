package co.lorvelin.api.entity;

import java.io.Serializable;

/**
 * The carrier that despatched an order, named by its domain data id (the children of domain
 * type 61).
 */
public class Carrier implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returns null for a null id.
     */
    public static Carrier getCarrier(Integer id) {
        if (id == null) {
            return null;
        }
        Carrier carrier = new Carrier();
        carrier.setId(id);
        return carrier;
    }
}
