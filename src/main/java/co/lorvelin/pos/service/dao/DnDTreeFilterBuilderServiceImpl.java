/*
 * Collects article ids for tree filters. The two methods taking a FilterParameterBean ask the
 * bean's type for an SQL query built from the bean, run it on a fresh POS user connection and read
 * the first column of each row as an id. Try-with-resources closes the connection, statement and
 * result set even on failure. The vendor variant instead asks the article mapper for articles
 * supplied by the given vendors. Ids are returned in query order, duplicates included.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.utils.CollectionUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class DnDTreeFilterBuilderServiceImpl implements
		DnDTreeFilterBuilderService {

	@Autowired
	ArticleMapper articleMapper;

	@Inject
	DatabaseConnectionService databaseConnectionService;

	public ArrayList<Long> getInclusionList(
			FilterParameterBean filterParameterBean) throws Exception {
		ArrayList<Long> articleIds = new ArrayList<Long>();
		
		try (Connection connection = databaseConnectionService.getPosUserConnection()){
			try (Statement stmt = connection.createStatement();
					ResultSet rs = stmt.executeQuery(filterParameterBean.getType().getSqlToRun(filterParameterBean));) {
				// getLong returns 0 for an SQL NULL, so a null id is added as 0.
				while (rs.next()) {
					articleIds.add(rs.getLong(1));
				}
			}
		}

		return articleIds;
	}

	@Override
	public List<Long> getInclusionArticleIds(Integer... vendorIds)
			throws SQLException {
		List<Long> inclusionList = articleMapper
				.selectArticleIdSuppliedByVendor(CollectionUtil.toList(vendorIds));
		return inclusionList;
	}

	@Override
	public ArrayList<Long> getInclusionArticleIds(
			FilterParameterBean filterParameterBean) throws SQLException {
		ArrayList<Long> articleIds = new ArrayList<Long>();
		
		try (Connection connection = databaseConnectionService.getPosUserConnection()){
			try (Statement stmt = connection.createStatement();
					ResultSet rs = stmt.executeQuery(filterParameterBean.getType().getSqlToRun(filterParameterBean));) {
				while (rs.next()) {
					articleIds.add(rs.getLong(1));
				}
			}
		}

		return articleIds;
	}

}
