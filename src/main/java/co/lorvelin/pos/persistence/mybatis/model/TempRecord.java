/*
 * Adds a nullable sequence number to the list ID and ID it inherits.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class TempRecord extends TempRecordKey {
    private Integer seq;

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
