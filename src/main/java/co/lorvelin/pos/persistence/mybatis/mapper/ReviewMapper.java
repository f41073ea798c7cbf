/*
 * Declares the MyBatis mapper for reviews, keyed by a Long id, plus two staff queries that return
 * rows as column-label maps.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Review;
import co.lorvelin.pos.persistence.mybatis.model.ReviewExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ReviewMapper {
    long countByExample(ReviewExample example);

    int deleteByExample(ReviewExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Review record);

    int insertSelective(Review record);
    List<Review> selectByExample(ReviewExample example);

    Review selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Review record, @Param("example") ReviewExample example);

    int updateByExample(@Param("record") Review record, @Param("example") ReviewExample example);

    int updateByPrimaryKeySelective(Review record);

    int updateByPrimaryKey(Review record);
    
    int insertWithPrimaryKey(Review record);
    
    /**
     * A Map result takes a single row, so this returns null with no row and raises
     * TooManyResultsException with more than one. selectStaffReviews returns one map per row, and
     * an empty list when none match.
     */
    Map<String, Object> selectStaffReviewStats(@Param("staffId") int staffId);
    List<Map<String, Object>> selectStaffReviews(@Param("staffId") int staffId);
}
