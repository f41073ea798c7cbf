/*
 * Serializable pair of an option header and one of its values, each with an int id and a name.
 * MultiChannelReviseOptionArticleEntity.getName reads optionDataName from each detail to build its
 * name.
 */
package co.lorvelin.pos.model.channel.article;

import java.io.Serializable;

public class OptionDetail implements Serializable {
    private static final long serialVersionUID = -5295210827805623915L;
    private int optionHdrId;
    private int optionDataId;
    private String optionHdrName;
    private String optionDataName;

    public OptionDetail() {

    }

    /**
     * Sets only the names; both ids stay 0 until their setters are called.
     */
    public OptionDetail(String optionHdrName, String optionDataName) {
        this.optionHdrName = optionHdrName;
        this.optionDataName = optionDataName;
    }

    public int getOptionHdrId() {
        return optionHdrId;
    }

    public void setOptionHdrId(int optionHdrId) {
        this.optionHdrId = optionHdrId;
    }

    public int getOptionDataId() {
        return optionDataId;
    }

    public void setOptionDataId(int optionDataId) {
        this.optionDataId = optionDataId;
    }

    public String getOptionHdrName() {
        return optionHdrName;
    }

    public void setOptionHdrName(String optionHdrName) {
        this.optionHdrName = optionHdrName;
    }

    public String getOptionDataName() {
        return optionDataName;
    }

    public void setOptionDataName(String optionDataName) {
        this.optionDataName = optionDataName;
    }

}
