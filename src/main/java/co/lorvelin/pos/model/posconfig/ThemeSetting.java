/*
 * Lists the selectable themes, each tied to the text stored in configuration.
 */
package co.lorvelin.pos.model.posconfig;

import co.lorvelin.pos.service.I18NTranslateble;

public enum ThemeSetting implements I18NTranslateble {

	DARK("dark");

	public final String configSetting;

	private ThemeSetting(String configSetting) {
		this.configSetting = configSetting;
	}

	/**
	 * Matches the stored text exactly and case-sensitively; an unknown or null value returns null,
	 * so callers must handle that.
	 */
	public static ThemeSetting fromValue(String value) {
		for (ThemeSetting themeSetting : values()) {
			if (themeSetting.configSetting.equals(value)) {
				return themeSetting;
			}
		}
		return null;
	}

	@Override
	public String getI18NId() {
		return new StringBuilder("ThemeSetting.").append(name()).toString();
	}
}
