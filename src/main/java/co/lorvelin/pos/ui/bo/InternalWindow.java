/*
 * Hosts a jfxtras Window as a child of an AnchorPane desktop, adding minimize, maximize and close
 * icons and keeping stacking order and focus in step with clicks. Minimizing moves the window out
 * of the desktop into the FlowPane whose id is minimizedContainer, and restoring moves it back.
 * Layouts are saved and fetched through InternalWindowLayoutService. toFront reorders the
 * desktop's children so that always-on-top windows stay above the others, then hands focus to
 * FocusManagerService. setParent must run before show, isClosed, setCenterScreen or the maximize
 * action, since they read the parent field.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.window.CloseIcon;
import co.lorvelin.pos.ui.control.window.WindowIcon;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.WeakListChangeListener;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import jfxtras.scene.control.window.MinimizeIcon;
import jfxtras.scene.control.window.Window;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InternalWindow extends Window {

	/**
	 * Toggled by maximizeButtonAction and cleared on minimize; it decides whether the next
	 * maximize action applies the maximize layout or restores the original one.
	 */
	public boolean isMaximized = false;
	/**
	 * Desktop pane the window belongs to; null until setParent runs.
	 */
	public AnchorPane parent;
	/**
	 * One-shot flag: when true, the next minimizedProperty change is ignored and the flag is
	 * cleared. The maximize actions reset it to false after their deferred layout steps.
	 */
	boolean isRestoreFromMinize = false;
	/**
	 * Set by maximizeButtonAction just before setMinimized(false), so the listener returns early
	 * instead of moving a window that has already been re-parented.
	 */
	boolean isSkipMinizeListner = false;
	@Inject
	UiResourceService uiService;
	
	@Inject
	InternalWindowLayoutService internalWindowLayoutService;

	@Inject
	I18NService i18nService;
	
	@Inject
	private FocusManagerService focusManagerService;

	/**
	 * Found among the parent's children by the id minimizedContainer; stays null when no child has
	 * that id.
	 */
	FlowPane minimizedContainer;

	private static final Logger LOGGER = LogManager.getLogger(Window.class);
	private Object controler;

	private boolean alwaysOnTop = false;
	/**
	 * Set true when this window is added to the parent's children, and false when any other node
	 * is added; the last node added in a change decides the value.
	 */
	private SimpleBooleanProperty moveOnTopProperty = new SimpleBooleanProperty(false);
	/**
	 * Kept in a field because the parent list only holds a weak wrapper; without this strong
	 * reference the listener could be collected.
	 */
	private ListChangeListener<Node> parentChildrenListener;

	
	/**
	 * Consulted by the close icon's isOkToClose; an override returning false keeps the window
	 * open.
	 */
	public boolean proceedToClose() {
		return true;
	}

	public InternalWindow(String title) {
		this(title, null);
	}

	public InternalWindow(String title, javafx.scene.layout.AnchorPane parent) {

		super(title);

		// Fills the @Inject fields before setParent, whose handlers call the layout service.
		AbstractApplication.context.injectMembers(this);

		if (parent != null){
			setParent(parent);
		}

	}

	public void setParent(AnchorPane parent) {
	
		this.parent = parent;
		
		setMinSize(0, 0);
		// -1 is Region.USE_COMPUTED_SIZE, so the window sizes to its content until a layout sets
		// an explicit size.
		setPrefSize(-1, -1);

		for (int i = 0; i < parent.getChildren().size(); i++) {
			Node control = parent.getChildren().get(i);

			// The first child with that id wins, and it must be a FlowPane for the cast to
			// succeed.
			if (StringUtils.isNotBlank(control.getId()) && control.getId().equals("minimizedContainer")) {
				minimizedContainer = (FlowPane) control;
				break;
			}

		}

		setOnlyAllowMoveByDragTitleBar();
		setResizableBorderWidth(2);

		getRightIcons().add(new MinimizeIcon(this));
        getContentPane().setMinSize(0, 0);
		
		WindowIcon maxmizeIcon = new WindowIcon();
		maxmizeIcon.setOnMouseClicked((event) -> {
			maximizeButtonAction(parent);

		});

		maxmizeIcon.addIconStyleClass("window-maximize-icon");

		minimizedProperty().addListener(new ChangeListener<Boolean>() {

			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

				// The two flags are checked in this order, and each suppresses exactly one change.
				if (isRestoreFromMinize) {
					isRestoreFromMinize = false;
					return;
				}

				if (isSkipMinizeListner) {
					isSkipMinizeListner = false;
					return;
				}

				InternalWindowLayoutService.LayoutDetail layoutDetail;
				if (newValue) {

					// save current layout before minize
					internalWindowLayoutService.savePreferedLayout(InternalWindow.this);

					layoutDetail = internalWindowLayoutService.getMinizeLayout(InternalWindow.this);

					isMaximized = false;

					Platform.runLater(() -> {

						setPrefSize(layoutDetail.width, layoutDetail.height);
						parent.getChildren().remove(InternalWindow.this);
						minimizedContainer.getChildren().add(InternalWindow.this);

					});

				} else {

					// Restoring applies x and y immediately only when the saved layout has them;
					// the size and the re-add happen on a later pulse, and the size only when a
					// height was saved.
					layoutDetail = internalWindowLayoutService.getOriginalLayout(InternalWindow.this);

					minimizedContainer.getChildren().remove(InternalWindow.this);
				
					if (layoutDetail.x != null) {
						setLayoutX(layoutDetail.x);
					}

					if (layoutDetail.y != null) {
						setLayoutY(layoutDetail.y);
					}

					Platform.runLater(() -> {

						if (layoutDetail.height != null) {
							setPrefSize(layoutDetail.width, layoutDetail.height);
						}
						parent.getChildren().add(InternalWindow.this);

					});
				}
				if (LOGGER.isDebugEnabled())
					LOGGER.debug(layoutDetail);
			}
		});

		getRightIcons().add(maxmizeIcon);

		CloseIcon closeIcon = new CloseIcon(this) {

			@Override
			public boolean isOkToClose() {
				return InternalWindow.this.proceedToClose();
			}

		};

		getRightIcons().add(closeIcon);

		parent.getChildren().add(this);

		// wait for the title bar to be created, then hook clicks on it for focus and maximize
		(new Thread(new Runnable() {

			@Override
			public void run() {

				Node titleBar = null;

				int counter = 0;
				while (titleBar == null) {
					// The lookup runs on the FX thread through a FutureTask, and get() blocks this
					// background thread until it finishes. Counting 301 lookups and 300 sleeps of
					// 50 ms, polling gives up after about 15 seconds.
					FutureTask<Node> lookup = new FutureTask<>(() -> UiUtils.getNode(InternalWindow.this, ".window-titlebar"));
					Platform.runLater(lookup);
					try {
						titleBar = lookup.get();
					} catch (InterruptedException | ExecutionException e) {
						// An interruption or a failed lookup ends polling, and the title bar is
						// then never hooked.
						break;
					}
					counter++;

					if (counter > 300) {
						break;
					}

					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						break;
					}

				}

				if (titleBar != null) {
					final Node bar = titleBar;
					// Title-bar clicks on a non-minimized window raise it unless it is already the
					// last child, and a double click toggles maximize.
					Platform.runLater(() -> bar.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
						if (!isMinimized()) {

							if (parent.getChildren().indexOf(InternalWindow.this) != parent.getChildren().size() - 1) {

								toFront();
							}


							if (event.getClickCount() == 2) {

								maximizeButtonAction(parent);

							}
						}
					}));
				}
			}

		})).start();

		// On a later pulse, records the starting layout after the window has been added to the
		// desktop.
		Platform.runLater(() -> {
			internalWindowLayoutService.savePreferedLayout(InternalWindow.this);

		});

		// detect mouse click to focus window
		addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {

			if (!isMinimized()) {
				// The last child is drawn on top, so only windows not already last are reordered.
				if (parent.getChildren().indexOf(InternalWindow.this) != parent.getChildren().size() - 1) {

					toFront();
				}
			}

		});

		setOnDragOver(new EventHandler<DragEvent>() {
			@Override
			public void handle(DragEvent event) {
				toFront();
			}
		});

		parentChildrenListener = new ListChangeListener<Node>() {
			@Override
			public void onChanged(Change<? extends Node> c) {
				while(c.next()) {
					if(c.wasAdded()) {
						for(Node n: c.getAddedSubList()) {
							if (n.equals(InternalWindow.this)) {
								moveOnTopProperty.set(true);
							} else {
								moveOnTopProperty.set(false);
							}
						}
					}
				}
			}
		};
		// The weak wrapper stops the parent's list from keeping this window alive.
		parent.getChildren().addListener(new WeakListChangeListener<>(parentChildrenListener));


	}

	/**
	 * Removes the window and re-inserts it. It goes to the end if it is always-on-top or no other
	 * always-on-top window sits above index 0. Otherwise it goes to the lowest index held by
	 * another always-on-top window. Example: children [A, B, T] with only T always-on-top and this
	 * = A; removing A gives [B, T], zOrder becomes 1, and A is inserted at index 1, giving [B, A,
	 * T].
	 */
	@Override
	public void toFront() {

		if(this.getParent() instanceof AnchorPane) {
			AnchorPane parent = (AnchorPane)this.getParent();
			 if (parent != null) {
				// Evaluated before removal: true when this window was not already the last child.
				boolean isFrontWindowChnged = parent.getChildren().get(parent.getChildren().size() - 1) != this;
				
				parent.getChildren().remove(this);
				int zOrder = 0;
				for(int i = parent.getChildren().size() - 1; i >= 0; i--) {
					if ((parent.getChildren().get(i) instanceof InternalWindow) && ((InternalWindow)(parent.getChildren().get(i))) != this && ((InternalWindow)(parent.getChildren().get(i))).isAlwaysOnTop()) {
						zOrder = i;
					}
				}
				if (isAlwaysOnTop() || zOrder < 1) {
					parent.getChildren().add(this);
				} else {
					parent.getChildren().add(zOrder, this);
				}

				// When the front window changed and a ComboBox owns focus, its popup is hidden and
				// shown again on a later pulse.
				if (isFrontWindowChnged && parent.getScene().focusOwnerProperty().get() instanceof ComboBox) {
					Platform.runLater(() -> {
						Node nd = parent.getScene().focusOwnerProperty().get();
						if (nd instanceof ComboBox) {
							final ComboBox combox = (ComboBox) nd;
							combox.hide();
							combox.show();
						}
				    });
				}

			 }
		}
		// Runs even when the parent is not an AnchorPane, in which case returnFocus does nothing.
		returnFocus();
	}

	/**
	 * Treats the last child of the stored parent as the topmost window, which must be an
	 * InternalWindow for the cast. Focus is handed back only when that window is not
	 * always-on-top.
	 */
	public void returnFocus() {
		if(this.getParent() instanceof AnchorPane) {
			boolean isAlwaysOnTopWindowVisible = false;
			InternalWindow topWindow = (InternalWindow)parent.getChildren().get(parent.getChildren().size() - 1);
			if (topWindow.isAlwaysOnTop()) {
				isAlwaysOnTopWindowVisible = true;
			}
			if (!isAlwaysOnTopWindowVisible) {
				focusManagerService.returnFocus(this);
			}

		}

	}

	private void iterate(Node c) {
	    if(c instanceof Pane) {
	        for (Node nd : ((Pane)c).getChildren()) {
	            iterate(nd);
	        }
	    } else {
	            if(c instanceof ComboBox) {
	            	if (c.isFocused()) {
	                System.out.println();
	            	}
	            }
	    }
	}

	/**
	 * Loads the FXML from the classpath with the given controller and the POS resource bundle,
	 * anchors its root to all sides and adds it to the content pane. VBox roots get 10 px padding.
	 * On any failure, including a root that is not a Region, an error dialog is shown and null is
	 * returned.
	 */
	public <T> Region setContent(T controler, String fxmlUri) {
		this.controler = controler;
		FXMLLoader loader = new FXMLLoader(this.getClass().getClassLoader().getResource(fxmlUri));
		loader.setController(controler);
		loader.setResources(i18nService.getI18NResourceBundlePos());

		try {

			Region contentControl = loader.load();

			if (contentControl instanceof VBox) {
				((VBox) contentControl).setPadding(new Insets(10));
			}

			UiUtils.anchorNodeToAnchorPaneSide(contentControl);

			getContentPane().getChildren().add(contentControl);

			return contentControl;

		} catch (Exception e) {
			DialogHelper.displayErrorDialog(e);
			return null;
		}

	}

	/**
	 * keep the window unmovable except while a mouse drag is in progress
	 */
	private void setOnlyAllowMoveByDragTitleBar() {
		final Window window = this;
		window.setMovable(false);

		this.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {

			public void handle(MouseEvent mouseEvent) {

				window.setMovable(true);
			}
		});

		this.addEventHandler(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {

			public void handle(MouseEvent mouseEvent) {

				window.setMovable(false);
			}
		});
	}

	/**
	 * Also true while minimized, because minimizing moves the window into minimizedContainer.
	 */
	public boolean isClosed() {
		return !parent.getChildren().contains(this);
	}

	public void setCenterScreen() {

		// Uses the current sizes, and subtracts 30 from the height before halving. Example: parent
		// 1000x800 with a 400x300 window gives x = 300 and y = (800 - 300 - 30) / 2 = 235.
		setPositionRelativeToParentContainer((parent.getWidth() - getWidth()) / 2, ((parent.getHeight() - getHeight() - 30) / 2));
	}

	/**
	 * Only sets layoutX and layoutY; no AnchorPane constraints are applied.
	 */
	public void setPositionRelativeToParentContainer(double leftAnchor, double topAnchor) {
		setLayoutX(leftAnchor);
		setLayoutY(topAnchor);
	}

	public void show() {

		if (getParent() == null) {
			// the close transition left the window scaled to nothing
			setScaleX(1);
			setScaleY(1);
			parent.getChildren().add(this);
		}

		setVisible(true);
		// Un-minimizing fires the minimized listener, whose restore branch moves the window back
		// out of minimizedContainer.
		if (isMinimized()) {
			setMinimized(false);
		}

		Platform.runLater(() -> toFront());
	}

	/**
	 * The caller picks T; a mismatch fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getController() {
		return (T) controler;
	}

	/**
	 * True when this window is the parent's last child, so it is drawn above its siblings.
	 */
	private boolean isFront() {
		if (this.equals(parent.getChildren().get(parent.getChildren().size() - 1))) {
			return true;
		}
		return false;
	}

	/**
	 * When not maximized, pulls the window out of minimizedContainer if needed, then applies the
	 * maximize layout at 0,0. When maximized, it restores the original layout. A minimized window
	 * skips the save, so it keeps the layout saved when it was minimized.
	 */
	void maximizeButtonAction(AnchorPane parent) {
		InternalWindowLayoutService.LayoutDetail layoutDetail;
		if (!isMaximized) {

			layoutDetail = internalWindowLayoutService.getMaxmizeLayout(this);

			if (minimizedContainer.getChildren().contains(this)) {
				minimizedContainer.getChildren().remove(this);

				parent.getChildren().add(this);
			}

			if (!isMinimized()) {
				// save current layout before max
				internalWindowLayoutService.savePreferedLayout(InternalWindow.this);
			}

			// The nested runLater calls put position, size and the flag reset on successive
			// pulses, in that order.
			Platform.runLater(() -> {

				setLayoutX(0);
				setLayoutY(0);
				Platform.runLater(() -> {
					if (layoutDetail.height != null) {
						setPrefSize(layoutDetail.width, layoutDetail.height);
					}
					Platform.runLater(() -> isRestoreFromMinize = false);

				});

			});

		} else {

			layoutDetail = internalWindowLayoutService.getOriginalLayout(this);

			Platform.runLater(() -> {

				// Unlike the minimize-restore branch, x and y are used without null checks.
				setLayoutX(layoutDetail.x);
				setLayoutY(layoutDetail.y);
				Platform.runLater(() -> {
					if (layoutDetail.height != null) {
						setPrefSize(layoutDetail.width, layoutDetail.height);
					}
					Platform.runLater(() -> isRestoreFromMinize = false);

				});
			});
		}
		// Flipped at once, before the deferred layout steps run.
		isMaximized = !isMaximized;

		if (isMinimized()) {
			isSkipMinizeListner = true;
			setMinimized(false);
		}

	}

	public boolean isAlwaysOnTop() {
		return alwaysOnTop;
	}

	/**
	 * Takes effect only the next time toFront runs on this window or another one.
	 */
	public void setAlwaysOnTop(boolean alwaysOnTop) {
		this.alwaysOnTop = alwaysOnTop;
	}

	/**
	 * Also true while the window sits in minimizedContainer.
	 */
	public boolean isShown() {
		if (this.getParent() != null) {
			return true;
		}
		return false;
	}

	public SimpleBooleanProperty getMoveOnTopProperty() {
		return moveOnTopProperty;
	}

}
