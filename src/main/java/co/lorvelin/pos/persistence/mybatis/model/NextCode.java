/*
 * Minimal mutable bean carrying an Integer id and a String code value, with no logic beyond
 * getters and setters.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class NextCode {
	private Integer nextCodeId;
	private String nextCode;
	
	public NextCode() {
	}

	public Integer getNextCodeId() {
		return nextCodeId;
	}

	public void setNextCodeId(Integer nextCodeId) {
		this.nextCodeId = nextCodeId;
	}

	public String getNextCode() {
		return nextCode;
	}

	public void setNextCode(String nextCode) {
		this.nextCode = nextCode;
	}
}
