/*
 * Defines a single expiry calculation method, FIFO with id 1, whose i18n key is
 * ExpireDateCalculationMethod.FIFO.
 */
package co.lorvelin.pos.persistence.domain;

import co.lorvelin.pos.service.I18NTranslateble;

public enum ExpireDateCalculationMethod implements I18NTranslateble {

	FIFO(1);

	public final short id;

	ExpireDateCalculationMethod(int id) {
		this.id = (short) id;
	}

	@Override
	public String getI18NId() {
		return new StringBuilder("ExpireDateCalculationMethod.").append(this.name()).toString();

	}

}
