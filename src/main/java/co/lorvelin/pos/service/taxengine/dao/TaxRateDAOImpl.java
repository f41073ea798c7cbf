package co.lorvelin.pos.service.taxengine.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.TaxRateMapper;
import co.lorvelin.pos.persistence.mybatis.model.TaxRate;
import co.lorvelin.pos.service.taxengine.exception.TaxPersistenceException;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.model.rule.TaxRateDetail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.DependsOn;
import org.springframework.stereotype.Repository;

/**
 * postConstruct copies rows out of taxRateMapper, so that bean has to exist before this one is
 * initialised.
 */
@Repository
@DependsOn("taxRateMapper")
public class TaxRateDAOImpl implements TaxRateDAO {

	private static final Logger LOG = LogManager
			.getLogger(TaxRateDAOImpl.class);

	@Resource(name = "taxServiceDb")
	private DataSource dataSource;

	@Inject
	private TaxRateMapper taxRateMapper;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Loads every rate row from the mapper into the embedded tax_rate table. A row with a null tax
	 * class aborts the load, and SQL errors are wrapped in TaxPersistenceException.
	 */
	@PostConstruct
	public void postConstruct() throws TaxPersistenceException {

		StringBuilder sql = new StringBuilder();

		sql
				.append("insert into tax_rate (tax_rate_id, tax_set_name, tax_class_id, country,")
				.append("\tstate, rate ,activate_from,")
				.append("\tactivate_to) values ");
		sql.append("(?,?,?,?,?,?,?,?)");

		// A null example selects all rows.
		List<TaxRate> rates = taxRateMapper.selectByExample(null);

		try (Connection connection = getDataSource().getConnection();
				PreparedStatement ps = connection.prepareStatement(sql.toString())) {

			// Clear the table first so the load replaces the existing rows rather than adding to
			// them.
			try (Statement delete = connection.createStatement()) {
				delete.executeUpdate("delete from tax_rate");
			}

			for (TaxRate rate : rates) {
				// setInt would fail unboxing a null tax class, so reject the row and report its
				// id.
				if (rate.getTaxClassId() == null) {
					throw new TaxPersistenceException(
							"TaxClassId can not be null for tax_rate: "
									+ rate.getTaxRateId());
				}

				ps.setInt(1, rate.getTaxRateId());
				ps.setString(2, rate.getTaxSetName());
				ps.setInt(3, rate.getTaxClassId());
				ps.setString(4, rate.getCountry());
				ps.setString(5, rate.getState());
				ps.setBigDecimal(6, rate.getRate());

				Date activateFrom = rate.getActivateFrom();
				Date activateTo = rate.getActivateTo();
				// A null date is stored as SQL null, which the lookup query treats as having no
				// lower or upper bound.
				ps.setTimestamp(7,
						(activateFrom == null ? null : new Timestamp(rate.getActivateFrom().getTime())));
				ps.setTimestamp(8,
						(activateTo == null ? null : new Timestamp(rate.getActivateTo().getTime())));

				ps.executeUpdate();
			}

			connection.commit();

		} catch (SQLException e) {
			LOG.error(e.getMessage(), e);
			throw new TaxPersistenceException(e);
		}

	}

	/**
	 * Retrieve tax rate for the tax context. The object tax class is matched first, the container (category)
	 * tax class is used when no object rate is found.
	 * 
	 * @param product
	 * @param transaction
	 * @param taxSetName optional if null use "DEFAULT" set name
	 * @return object or container (category) tax rate detail for the transaction of the product
	 * @throws SQLException
	 * @throws TaxPersistenceException
	 */
	@Override
	public TaxRateDetail getTaxRules(TaxProduct product, TaxTransaction transaction, String taxSetName) throws SQLException, TaxPersistenceException {

		Date start = new Date();
		TaxRateDetail detail;

		// The four branches go from most to least specific: exact country and state, then state
		// '*', then country and state '*', then the same in the DEFAULT set. Each branch only
		// matches rows whose activation window contains the date. top 1 keeps a single row.
		try (Connection connection = getDataSource().getConnection();
				PreparedStatement ps = connection.prepareStatement(
				"select  top 1 tax_rate_id,RATE from\n" + "(" +

						// Most specific tax rate match available.
						"select tax_rate_id,RATE from tax_rate \n" + "where  TAX_CLASS_ID = ? and TAX_SET_NAME = ?\n" +
						"and COUNTRY= ? and STATE = ? and (ACTIVATE_FROM is null or ACTIVATE_FROM <= ?) and (ACTIVATE_TO is null or ACTIVATE_TO>=?)\n" +

						"union all\n" +

						// Next most specific match, less by state.
						"select     tax_rate_id,RATE from tax_rate\n" + "where  TAX_CLASS_ID =? and TAX_SET_NAME = ?\n" +
						"and COUNTRY= ? and STATE =  '*' and (ACTIVATE_FROM is null or ACTIVATE_FROM <= ?) and (ACTIVATE_TO is null or ACTIVATE_TO>=?)\n" +

						"union all\n" +

						// Next most specific match, less by country.
						" select     tax_rate_id,RATE from tax_rate\n" + "where  TAX_CLASS_ID =? and TAX_SET_NAME = ?\n" +
						"and COUNTRY= '*' and STATE =  '*' and (ACTIVATE_FROM is null or ACTIVATE_FROM <= ?) and (ACTIVATE_TO is null or ACTIVATE_TO>=?)\n" +

						" union all\n" +

						// Default tax set rate for any country and state.
						" select     tax_rate_id,RATE from tax_rate\n" + "where  TAX_CLASS_ID =? and TAX_SET_NAME = 'DEFAULT'\n" +
						" and COUNTRY= '*' and STATE = '*'  and (ACTIVATE_FROM is null or ACTIVATE_FROM <= ?) and (ACTIVATE_TO is null or ACTIVATE_TO>=?)\n"

						+ ")")) {
			
			
			// Fall back to default tax set name
			if(taxSetName == null){
				// With "DEFAULT", the third and fourth branches match the same rows.
				taxSetName = "DEFAULT";
			}

			// Get object tax rate first.
			detail = findRate(ps, taxSetName, transaction.getObjectTaxClassId(), transaction);

			// If object rate not found use category tax rate else keep object
			// rate.
			if (detail == null || (detail != null && detail.getRate() == null)) {
				// The category rate is used when the object class is 0, when nothing matches, or
				// when the matched rate is null.
				detail = findRate(ps, taxSetName, product.getTaxClassId(), transaction);
			}

		} catch (SQLException e) {
			LOG.error(e.getMessage(), e);
			throw e;
		}
		if (LOG.isDebugEnabled()) {
			Date end = new Date();
			long ms = end.getTime() - start.getTime();
			LOG.debug(ms + "ms to get tax rate");
		}
		return detail;
	}

	/**
	 * Find tax rate by context and tax class.
	 * 
	 * @param ps for db execution
	 * @param taxSetName
	 * @param taxClassId
	 * @param transaction
	 * @return matching tax rate detail, or null if the tax class is 0 or nothing matches
	 */
	private TaxRateDetail findRate(PreparedStatement ps, String taxSetName, int taxClassId, TaxTransaction transaction) throws SQLException {

		// 0 means no tax class is assigned.
		if (taxClassId == 0) {
			return null; // No tax class to look up.
		}

		String country = "";
		if (transaction.getSalesMadeLocation() != null)
			country = transaction.getSalesMadeLocation().getCountry();

		String state = "";
		if (transaction.getSalesMadeLocation() != null)
			state = transaction.getSalesMadeLocation().getState();

		return executeRateQuery(ps, taxClassId, taxSetName, country, state, transaction.getTransactionDateTime());
	}

	/**
	 * Bind the query parameters and read the matching tax rate.
	 * 
	 * @param ps
	 * @param taxClassId
	 * @param taxSetName
	 * @param country
	 * @param state
	 * @param transactionDate current date/time is used when null
	 * @return matching tax rate detail, or null if nothing matches
	 * @throws SQLException
	 */
	private TaxRateDetail executeRateQuery(PreparedStatement ps, Integer taxClassId, String taxSetName, String country, String state, Date transactionDate)
			throws SQLException {

		// A null transaction date falls back to the current time.
		Date tdp = transactionDate == null ? new Date() : transactionDate;

		// Bind the same values for each union branch.
		ps.setInt(1, taxClassId);
		// Placeholders per branch are 6, 5, 4 and 3, so 18 in all. Branch two drops state, branch
		// three drops country, and branch four drops the set name, because those are literals in
		// the SQL.
		ps.setString(2, taxSetName);
		ps.setString(3, country);
		ps.setString(4, state);
		ps.setTimestamp(5, new Timestamp(tdp.getTime()));
		ps.setTimestamp(6, new Timestamp(tdp.getTime()));

		ps.setInt(7, taxClassId);
		ps.setString(8, taxSetName);
		ps.setString(9, country);
		ps.setTimestamp(10, new Timestamp(tdp.getTime()));
		ps.setTimestamp(11, new Timestamp(tdp.getTime()));
		ps.setInt(12, taxClassId);
		ps.setString(13, taxSetName);
		ps.setTimestamp(14, new Timestamp(tdp.getTime()));
		ps.setTimestamp(15, new Timestamp(tdp.getTime()));
		ps.setInt(16, taxClassId);
		ps.setTimestamp(17, new Timestamp(tdp.getTime()));
		ps.setTimestamp(18, new Timestamp(tdp.getTime()));

		TaxRateDetail detail = null;
		try (ResultSet rs = ps.executeQuery()) {
			// top 1 yields at most one row, so detail is that row or null.
			while (rs.next()) {
				detail = new TaxRateDetail(rs.getInt(1), rs.getBigDecimal(2));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return detail;
	}
}
