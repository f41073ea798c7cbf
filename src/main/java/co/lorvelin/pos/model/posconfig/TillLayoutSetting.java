/*
 * Lists till layouts, each with its configuration text and a translation key built from the
 * constant name, such as TillLayoutSetting.TOUCH.
 */
package co.lorvelin.pos.model.posconfig;

import co.lorvelin.pos.service.I18NTranslateble;

public enum TillLayoutSetting implements I18NTranslateble {
	VERTICAL("Vertical"),
	HORIZONTAL("Horizontal"),
	HOSPITALITY("Hospitality"),
	TOUCH("Touch");

	public final String configSetting;

	private TillLayoutSetting(String configSetting) {
		this.configSetting = configSetting;
	}

	/**
	 * Unlike ThemeSetting, an unmatched value falls back to VERTICAL; for example, "touch" in
	 * lowercase gives VERTICAL because the match is case-sensitive.
	 */
	public static TillLayoutSetting fromValue(String value) {
		for (TillLayoutSetting layoutSetting : values()) {
			if (layoutSetting.configSetting.equals(value)) {
				return layoutSetting;
			}
		}
		return VERTICAL;
	}

	@Override
	public String getI18NId() {
		return new StringBuilder("TillLayoutSetting.").append(name()).toString();
	}
}
