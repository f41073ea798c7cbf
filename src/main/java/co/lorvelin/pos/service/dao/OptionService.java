/*
 * Declares the operations for option headers and their option data rows, for attaching options to
 * product nodes in a catalogue tree, for recoding, renaming and repricing a product's options, and
 * for common option combinations. Data rows sit under a header id and carry an article code.
 * addOptionHdr returns an int, while addOptionHdr1 returns the OptionHdr itself. Tree-facing
 * methods take TreeNodeModel and OptionTreeData, and the rest work on the OptionHdr and OptionData
 * persistence models.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.OptionDataSelectionBeanForCommonVariationCombination;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;

import java.math.BigDecimal;
import java.util.List;

public interface OptionService {

	String getDescription(int optionDataId);

	int addOptionHdr(String description);

	/**
	 * Takes the catalogue node, the new option, a site id, the header id it goes under and an
	 * article code, and returns a TreeNodeModel.
	 */
	TreeNodeModel addNewOption(TreeNodeModel catalogue,
			OptionTreeData newOption, int siteId, int optionHdrId, String articleCode);

	OptionHdr addOptionHdr1(String description);

	OptionData addOptionData(int optionHdrId, String description, String articleCode);

	void update(OptionTreeData option);

	void update(OptionData data);

	void update(OptionHdr hdr);

	boolean delete(OptionHdr hdr);

	boolean delete(OptionData data);

	boolean delete(OptionTreeData option);

	/**
	 * Returns OptionTreeData for an article code and description, and its name says a row is added
	 * when none exists.
	 */
	OptionTreeData getOptionDataAddIfNotExist(String articleCode, String description);

	OptionTreeData getOptionTreeData(int optionDataId);

	List<Integer> getOptionHdrId(List<Integer> optionDataIds);

	List<OptionHdr> getOptionHdrs();

	OptionHdr getOptionHdr(int optionHdrId);

	List<OptionData> getOptionDatas();

	OptionData getOptionData(int optionDataId);

	List<OptionData> getOptionDatas(int optionHdrId);

	void updateProductOption(TreeNodeModel pnode, List<OptionTreeData> selectedOptionTreeData);

	/**
	 * This overload adds a flag for whether old options are deleted, which the two-argument form
	 * does not take.
	 */
	void updateProductOption(TreeNodeModel product,
			List<OptionTreeData> options, boolean deleteOldOptions);

	List<OptionData> getChildOptionDatas(TreeNodeModel option);

	void recodeOptions(long productId, String articleCodePrefix);

	void updateOptionsDescription(long productId, String description, Long newLineNo);

	void updateBasePrice(long productId, BigDecimal baseProductPrice);

	@Deprecated
	void renameOptioinArticleCodeSuffix(int optionHdrId, String newArticleCodeSuffix);
	void recodeOptioinArticleCode(int optionHdrId);

	/**
	 * combinationId is a boxed Integer, so callers can pass null, and an Integer is returned.
	 */
	Integer addOrUpdateCommonOptionCombination(Integer combinationId,
			String description, List<Integer> optionIds);

	void deleteCommonOptionCombination(int combinationId);

	String getCommonOptionCombinationDescription(int combinationId);

	List<Integer> getSelectedOptionIdsForCommonOptionCombination(int combinationId);

	List<OptionDataSelectionBeanForCommonVariationCombination> getOptionDataSelectionBeanForCommonVariationCombination(int combinationId);

	void cascadeMinMax(TreeNodeModel productNode, int siteId);

	/**
	 * Declares a checked Exception, so callers must catch or rethrow it.
	 */
	void cascadePurchasePrice(long productId, BigDecimal v) throws Exception;

}
