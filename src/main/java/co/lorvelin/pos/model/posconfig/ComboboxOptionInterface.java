/*
 * Maps a combo box option between its display text, its stored config string and its item list.
 */
package co.lorvelin.pos.model.posconfig;

import co.lorvelin.pos.service.PosConfig;

import java.util.List;

public interface ComboboxOptionInterface {
	public String getDisplayString(PosConfig.Setting setting);
	public String getConfigString(String name);
	public List<String> getCombobxItems();
}
