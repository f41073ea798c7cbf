package co.lorvelin.pos.persistence.dao.bean;

/**
 * Lets summary rows skip lines that should not be totalled.
 */
public interface SkipTableRowSummaryInterface {

    /**
     * Implemenations should implement this to decide if the row should be
     * included in summary computations
     *
     * @return true if should be included
     */
    public boolean include();

}
