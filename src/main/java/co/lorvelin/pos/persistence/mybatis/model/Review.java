/*
 * Mutable bean for a review of an object by a staff member: a type, three separate Short scores, a
 * free-text comment, an approval flag and an update date. No constructor is declared, so Java
 * supplies the public no-argument one, and no field is validated or derived from another.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class Review {
    private Long reviewId;

    private Long objectId;

    private Integer staffId;

    private Short reviewTypeId;

    /**
     * The three scores are independent Shorts; no range is enforced here and no total or average
     * is computed from them.
     */
    private Short reviewScore1;

    private Short reviewScore2;

    private Short reviewScore3;

    private String comment;

    /**
     * approved is a Short rather than a Boolean, and nothing in this bean maps its numbers to yes
     * or no; null means it was never set.
     */
    private Short approved;

    private Date updatedOn;

    public Long getReviewId() {
        return reviewId;
    }

    public void setReviewId(Long reviewId) {
        this.reviewId = reviewId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Short getReviewTypeId() {
        return reviewTypeId;
    }

    public void setReviewTypeId(Short reviewTypeId) {
        this.reviewTypeId = reviewTypeId;
    }

    public Short getReviewScore1() {
        return reviewScore1;
    }

    public void setReviewScore1(Short reviewScore1) {
        this.reviewScore1 = reviewScore1;
    }

    public Short getReviewScore2() {
        return reviewScore2;
    }

    public void setReviewScore2(Short reviewScore2) {
        this.reviewScore2 = reviewScore2;
    }

    public Short getReviewScore3() {
        return reviewScore3;
    }

    public void setReviewScore3(Short reviewScore3) {
        this.reviewScore3 = reviewScore3;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Short getApproved() {
        return approved;
    }

    public void setApproved(Short approved) {
        this.approved = approved;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }
}
