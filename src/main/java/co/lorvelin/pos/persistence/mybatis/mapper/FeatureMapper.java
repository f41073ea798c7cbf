/*
 * Declares the MyBatis mapper for features, keyed by featureId, with by-example and by-key
 * statements plus its own insert and max query.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Feature;
import co.lorvelin.pos.persistence.mybatis.model.FeatureExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface FeatureMapper {
    long countByExample(FeatureExample example);

    int deleteByExample(FeatureExample example);

    int deleteByPrimaryKey(Integer featureId);

    int insert(Feature record);

    int insertSelective(Feature record);

    List<Feature> selectByExample(FeatureExample example);

    Feature selectByPrimaryKey(Integer featureId);

    int updateByExampleSelective(@Param("record") Feature record, @Param("example") FeatureExample example);

    int updateByExample(@Param("record") Feature record, @Param("example") FeatureExample example);

    int updateByPrimaryKeySelective(Feature record);

    int updateByPrimaryKey(Feature record);
    
    int insertWithPrimaryKey(Feature record);
    
    /**
     * Because the result is a primitive int, MyBatis raises a BindingException instead of
     * returning 0 if the statement yields no value.
     */
    int selectMaxFeatureId();
}
