/*
 * Mutable holder of one option value, an int id and its description, with plain accessors and no
 * checks. The id defaults to 0.
 */
package co.lorvelin.pos.model.channel.article;

public class ProductOptionData {

    private int optionDataId;
    private String optionDataDescription;

    public int getOptionDataId() {
        return optionDataId;
    }

    public void setOptionDataId(int optionDataId) {
        this.optionDataId = optionDataId;
    }

    public String getOptionDataDescription() {
        return optionDataDescription;
    }

    public void setOptionDataDescription(String optionDataDescription) {
        this.optionDataDescription = optionDataDescription;
    }
}
