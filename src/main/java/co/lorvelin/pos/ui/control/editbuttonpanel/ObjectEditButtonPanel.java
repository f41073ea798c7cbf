/*
 * A Spring prototype-scoped edit button panel that adds no behaviour, so each injection point gets
 * a fresh panel.
 */
package co.lorvelin.pos.ui.control.editbuttonpanel;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ObjectEditButtonPanel extends AbstractEditButtonPanel {

}
