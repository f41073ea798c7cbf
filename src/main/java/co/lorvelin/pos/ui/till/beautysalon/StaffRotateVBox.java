/*
 * Keeps a vertical queue of the staff on the current site for a beauty-salon till, where each
 * staff member's box is marked as busy with a main job, busy with a small job, on leave, or free.
 * Clicking a box opens a modal dialog and then moves the box within the queue based on the answer.
 * Dragging one box onto another also reorders the queue. Each action change or drag-reorder writes
 * the whole queue, with actions and main-job counts, to a JSON file, and the constructor reads
 * that file back to rebuild the order. Saved state is restored in full only when it was saved on
 * the current date.
 */
package co.lorvelin.pos.ui.till.beautysalon;

import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StaffWorkShiftService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.DateUtilV2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableScheduling
public class StaffRotateVBox extends VBox implements
		NotificationEventHandler<HashMap<Integer, Staff>> {

	@Inject
	LicenseService licenseService;

	@Inject
	StaffService staffService;

	@Inject
	I18NService i18NService;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog selectActionDialog;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog returnToQueueDialog;

	@Inject
	NotificationService notificationService;

	@Inject
	JacksonJsonSerializer jacksonJsonSerializer;
	
	@Inject
	StaffWorkShiftService staffWorkShiftService;

	private final static Logger LOGGER = LogManager.getLogger(StaffRotateVBox.class);

	/**
	 * Set by the action dialog's buttons and read by the click handler after the dialog closes;
	 * the dialog resets it to null on showing, so closing the window without a button also gives
	 * null.
	 */
	Action selectedAction;

	private enum Action {
		MAJOR_JOB, MINOR_JOB, ON_LEAVE;
	}

	private static final String STATUS_JSON_FILE = "cache/staff-rotate/status.json";

	/**
	 * Answer from the return-to-queue dialog, read after it closes; reset to false on showing, so
	 * only the queue button makes it true.
	 */
	boolean returnToQueue = false;

	/**
	 * True only while the constructor runs, so the action changes made while restoring boxes from
	 * the file don't write the file back mid-read.
	 */
	private boolean isInit = false;

	@Inject
	PosPropertyService posPropertyService;

	/**
	 * The date the overnight reset last compared against; it starts as the construction date.
	 */
	LocalDate checkStatusTime = LocalDate.now();

	private static final DataFormat DRAGGABLE_HBOX_TYPE = new DataFormat("draggable-hbox");

	/**
	 * Rebuilds the queue from the status file when one exists, otherwise lists on-site staff in
	 * service order, then builds both dialogs; saving stays suppressed until the last step.
	 */
	public StaffRotateVBox() {
		isInit = true;
		
		setPrefWidth(97);
		setAlignment(Pos.TOP_CENTER);

		// Fields are injected here, so no service may be used before this call.
		AbstractApplication.context.injectMembers(this);

		setFocusTraversable(false);

		File statusFile = new File(STATUS_JSON_FILE);

		// Only on-site staff appear; entries in the file for other staff are dropped, because the
		// lookup map holds on-site staff only.
		List<Staff> staffOnSite = staffService.getStaffOnSite(posPropertyService.getPosSite());

		if (statusFile.exists()) {
			HashMap<Integer, Staff> staffMap = new HashMap<>();

			for (Staff staff : staffOnSite) {
				staffMap.put(staff.getStaffId(), staff);
			}

			try {
				boolean useNewLayout = false;
				
				try {
					StaffRotateStatusWrapper wrapper = jacksonJsonSerializer.deserialize(
							StaffRotateStatusWrapper.class,
							FileUtils.readFileToString(new File(
									STATUS_JSON_FILE)));
					useNewLayout = true;
					
					// The file's order decides the queue order for every staff member found in it.
					for (StaffRotateStatus s : wrapper.staffRotateStatus) {
						if (staffMap.containsKey(s.getStaffId())) {
							StaffVBox staffVBox = new StaffVBox(staffMap.get(s.getStaffId()), this);

							// A file saved today restores counts and actions; an older file keeps
							// only on-leave marks, so counts start at zero and job states clear
							// each new day.
							if (wrapper.getSavedDateAsDate().compareTo(LocalDate.now()) == 0) {
								staffVBox.setMainJobCount(s.getNumOfMainJob());
								staffVBox.setAction(s.getAction());
							} else if (s.getAction() == Action.ON_LEAVE) {
								staffVBox.setAction(s.getAction());
							}

							getChildren().add(staffVBox);
						}

						// Removed whether or not the staff member was found, so that only on-site
						// staff missing from the file remain in the map afterwards.
						staffMap.remove(s.getStaffId());
					}
					
					// On-site staff missing from the file go at the end, in the map's key order
					// rather than the service list's order.
					for (Integer staffId : staffMap.keySet()) {
						getChildren().add(new StaffVBox(staffMap.get(staffId), this));
					}
				} catch (Exception e1) {
					// not the wrapped format; fall back to the plain list format below. If the
					// wrapped format parsed but a later step failed, show all staff on site instead.
					if (useNewLayout) {
						LOGGER.error(e1.getMessage(), e1);

						getChildren().clear();

						addStaffVBoxes(staffOnSite);
					}
				}
				
				// Older plain-list format: entries are restored whatever day they were saved,
				// since that format carries no date.
				if (!useNewLayout) {
					TypeReference<List<StaffRotateStatus>> typeRef = new TypeReference<List<StaffRotateStatus>>() {
					};

					List<StaffRotateStatus> status = jacksonJsonSerializer.deserialize(typeRef,
							FileUtils.readFileToString(new File(STATUS_JSON_FILE)));

					for (StaffRotateStatus s : status) {
						if (staffMap.containsKey(s.getStaffId())) {
							StaffVBox staffVBox = new StaffVBox(staffMap.get(s.getStaffId()), this);

							staffVBox.setMainJobCount(s.getNumOfMainJob());
							staffVBox.setAction(s.getAction());

							getChildren().add(staffVBox);
						}

						staffMap.remove(s.getStaffId());
					}
					
					for (Integer staffId : staffMap.keySet()) {
						getChildren().add(new StaffVBox(staffMap.get(staffId), this));
					}
				}
			} catch (IOException e1) {
				LOGGER.error(e1.getMessage(), e1);
				
				addStaffVBoxes(staffOnSite);
			}
		} else {
			addStaffVBoxes(staffOnSite);
		}

		notificationService.addListner(NotificationEventType.STAFF_COMMISSION_SAVED, this);

		VBox vbox = new VBox();
		vbox.setId("staff-rotate-action-dialog");
		vbox.setAlignment(Pos.CENTER);
		vbox.setPrefSize(300, 400);
		vbox.setPadding(new Insets(10));
		vbox.setSpacing(10);

		Button mainJob = new Button(i18NService.getMessageForPos("MainJob"));
		mainJob.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(mainJob, Priority.ALWAYS);

		// Each choice records the action and closes the dialog; the click handler acts on the
		// stored value once the blocking show returns.
		mainJob.setOnAction(e -> {
			selectedAction = Action.MAJOR_JOB;
			selectActionDialog.close();
		});
		vbox.getChildren().add(mainJob);

		Button smallJob = new Button(i18NService.getMessageForPos("SmallJob"));
		smallJob.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(smallJob, Priority.ALWAYS);

		smallJob.setOnAction(e -> {
			selectedAction = Action.MINOR_JOB;
			selectActionDialog.close();
		});
		vbox.getChildren().add(smallJob);

		Button pauseJob = new Button(i18NService.getMessageForPos("PauseJob"));
		pauseJob.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(pauseJob, Priority.ALWAYS);

		pauseJob.setOnAction(e -> {
			selectedAction = Action.ON_LEAVE;
			selectActionDialog.close();
		});
		vbox.getChildren().add(pauseJob);

		Button close = new Button(i18NService.getMessageForPos("key.close"));
		close.setPadding(new Insets(10, 0, 0, 0));
		close.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(close, Priority.ALWAYS);

		close.setOnAction(e -> {
			selectedAction = null;
			selectActionDialog.close();
		});
		vbox.getChildren().add(close);

		selectActionDialog.setContent(vbox);
		// The owner is set when the dialog first shows, because the box may not yet be in a window
		// when it is built.
		selectActionDialog.setOnShowing(e -> {
			selectedAction = null;

			if (selectActionDialog.getOwner() == null) {
				selectActionDialog.setOwner(getOwner());
			}
		});

		// Saving stays off until here, so both dialogs exist before any state can be written.
		initReturnToWorkDialog();
		isInit = false;
	}

	/**
	 * Appends a box for every given staff member, in list order.
	 */
	private void addStaffVBoxes(List<Staff> staffList) {
		for (Staff staff : staffList) {
			getChildren().add(new StaffVBox(staff, this));
		}
	}
	
	/**
	 * Runs once per call: when the date has changed since the last check, every main-job count
	 * drops to zero and every action other than on leave clears. Each action that changes fires
	 * the listener, which rewrites the file. The date is then updated, so a second call on the
	 * same day changes nothing.
	 */
	public void clearStatusOvernight() {
		if (checkStatusTime.compareTo(LocalDate.now()) != 0) {
			for (Node vbox : getChildren()) {
				StaffVBox vb = (StaffVBox) vbox;
				vb.setMainJobCount(0);
				if (vb.getAction() == Action.ON_LEAVE) {
					continue;
				}
				vb.setAction(null);
			}
		}
		checkStatusTime = LocalDate.now();
	}

	/**
	 * Builds the dialog shown for a busy staff member, which either sends them back to the queue
	 * or just closes.
	 */
	private void initReturnToWorkDialog() {
		VBox vbox = new VBox();
		vbox.setId("staff-rotate-action-dialog");
		vbox.setAlignment(Pos.CENTER);
		vbox.setPrefSize(300, 200);
		vbox.setPadding(new Insets(10));
		vbox.setSpacing(10);

		Button mainJob = new Button(i18NService.getMessageForPos("OffJob"));
		mainJob.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(mainJob, Priority.ALWAYS);

		mainJob.setOnAction(e -> {
			returnToQueue = true;

			returnToQueueDialog.close();
		});
		vbox.getChildren().add(mainJob);

		Button close = new Button(i18NService.getMessageForPos("key.close"));
		close.setPadding(new Insets(10, 0, 0, 0));
		close.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		VBox.setVgrow(close, Priority.ALWAYS);

		close.setOnAction(e -> {
			returnToQueue = false;
			returnToQueueDialog.close();
		});
		vbox.getChildren().add(close);

		returnToQueueDialog.setContent(vbox);
		returnToQueueDialog.setOnShowing(e -> {
			returnToQueue = false;

			if (returnToQueueDialog.getOwner() == null) {
				returnToQueueDialog.setOwner(getOwner());
			}
		});
	}

	/**
	 * On-disk format holding the queue entries under "staffs" and the saving date under "date";
	 * its presence tells the loader the file is in the dated format.
	 */
	public static class StaffRotateStatusWrapper {

		@JsonProperty("staffs")
		private List<StaffRotateStatus> staffRotateStatus;

		@JsonProperty("date")
		private String savedDate;

		public List<StaffRotateStatus> getStaffRotateStatus() {
			return staffRotateStatus;
		}

		public void setStaffRotateStatus(List<StaffRotateStatus> staffRotateStatus) {
			this.staffRotateStatus = staffRotateStatus;
		}

		public String getSavedDate() {
			return savedDate;
		}

		public void setSavedDate(String savedDate) {
			this.savedDate = savedDate;
		}

		/**
		 * Ignored by Jackson, so the parsed date is not written as an extra property.
		 */
		@JsonIgnore
		public LocalDate getSavedDateAsDate() {
			return DateUtilV2.parseLocalDate(savedDate, DateUtilV2.DateTimeFormatters.COMPACT_DATE_FORMATTER);
		}

	}

	/**
	 * One queue entry in file order, with the main-job count stored under "jobCount".
	 */
	public static class StaffRotateStatus {

		private Integer staffId;
		private Action action;

		@JsonProperty("jobCount")
		private int numOfMainJob = 0;

		public Integer getStaffId() {
			return staffId;
		}

		public void setStaffId(Integer staffId) {
			this.staffId = staffId;
		}

		public Action getAction() {
			return action;
		}

		public void setAction(Action action) {
			this.action = action;
		}

		public int getNumOfMainJob() {
			return numOfMainJob;
		}

		public void setNumOfMainJob(int numOfMainJob) {
			this.numOfMainJob = numOfMainJob;
		}
	}

	/**
	 * One staff member's tile, holding its action and main-job count. It uses the outer class's
	 * dialogs, shared dialog answers and save method, so each tile belongs to one queue.
	 */
	public class StaffVBox extends AnchorPane {

		Staff staff;
		VBox container;

		/**
		 * Changes fire the style-and-save listener below; a property only reports a change when
		 * the new value differs, so setting the same action again saves nothing.
		 */
		SimpleObjectProperty<Action> action = new SimpleObjectProperty<>();

		int mainJobCount = 0;

		Label mainJobContentLabel = new Label();

		public StaffVBox(Staff staff, VBox container) {
			this.staff = staff;
			this.container = container;

			setOnDragDetected(e -> {
				/* drag was detected, start drag-and-drop gesture */
				Dragboard db = startDragAndDrop(TransferMode.MOVE);
				db.setDragView(snapshot(null, null));

				/* put this box's index on the dragboard */
				ClipboardContent content = new ClipboardContent();
				// The dragboard carries only the dragged box's position in the queue, so a drop is
				// only meaningful within the same container.
				content.putString(container.getChildren().indexOf(this) + "");
				db.setContent(content);
				
				System.out.println(db.getString());
				
				e.consume();
			});

			setOnDragOver(e -> {
				UiUtils.addStyleClass(this, "drag-over");

				/* allow for both copying and moving, whatever user chooses */
				e.acceptTransferModes(TransferMode.ANY);
			});

			setOnDragExited(e -> {
				UiUtils.removeStyleClass(this, "drag-over");
			});

			// Moves the dragged box in front of the drop target. Example with A, B, C, D: dragging
			// A onto C removes A, finds C at position one, and gives B, A, C, D. Dragging D onto B
			// gives A, D, B, C.
			setOnDragDropped(e -> {
				/* data dropped */
				/* if there is a string data on dragboard, read it and use it */
				try {
					Dragboard db = e.getDragboard();
					if (db.hasString()) {
						int id = Integer.parseInt(db.getString());
						
						StaffVBox dropTarget = (StaffVBox) container.getChildren().get(id);
						
						container.getChildren().remove(id);
						
						int index = container.getChildren().indexOf(this);
						
						// A box dropped onto itself is no longer in the list, so it goes back to
						// its old position.
						if (index < 0) {
							index = id;
						}
						
						container.getChildren().add(index, dropTarget);

						saveStaffRotateStatus();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			});

			// Null clears all three state classes, while a non-null value adds only its own class,
			// so each change of state passes through null. Each change ends with a save.
			action.addListener(new ChangeListener<Action>() {

				@Override
				public void changed(ObservableValue<? extends Action> observable, Action oldValue,
						Action newValue) {
					if (newValue == null) {
						UiUtils.removeStyleClass(StaffVBox.this, "on-leave");
						UiUtils.removeStyleClass(StaffVBox.this, "major-job");
						UiUtils.removeStyleClass(StaffVBox.this, "minor-job");
					} else if (newValue == Action.MAJOR_JOB) {
						UiUtils.addStyleClass(StaffVBox.this, "major-job");
					} else if (newValue == Action.MINOR_JOB) {
						UiUtils.addStyleClass(StaffVBox.this, "minor-job");
					} else if (newValue == Action.ON_LEAVE) {
						UiUtils.addStyleClass(StaffVBox.this, "on-leave");
					}

					saveStaffRotateStatus();
				}
			});

			setFocusTraversable(false);

			setPadding(new Insets(8, 0, 5, 0));

			getStyleClass().add("staff-rotate-btn");

			FontAwesomeIconView icon = new FontAwesomeIconView(FontAwesomeIcon.USER_CIRCLE_ALT);

			getChildren().add(mainJobContentLabel);
			setTopAnchor(mainJobContentLabel, 2.0);
			setLeftAnchor(mainJobContentLabel, 5.0);

			VBox content = new VBox();
			content.setAlignment(Pos.CENTER);
			getChildren().add(content);
			UiUtils.anchorNodeToAnchorPaneSide(content);

			content.getChildren().add(icon);

			Label label = new Label(staff.getDisplayName());
			content.getChildren().add(label);

			// Free staff choose a job or leave. On-leave staff confirm a return to work. Busy
			// staff confirm going back in the queue. For a main job, the count also rises.
			setOnMouseClicked(e -> {
				if (getAction() == null) {
					selectActionDialog.showAndWait();

					if (selectedAction == Action.MAJOR_JOB) {
						StaffVBox lastLeaveStaff = null;

						// Scans from the bottom to find the topmost box of the trailing run of
						// on-leave boxes. This box is still free here, so the scan stops at the
						// first box that is not on leave.
						for (int i = container.getChildren().size() - 1; i >= 0; i--) {
							StaffVBox staffVBox = (StaffVBox) container.getChildren().get(i);

							if (staffVBox.getAction() == Action.ON_LEAVE) {
								lastLeaveStaff = staffVBox;
							} else {
								if (getAction() != Action.ON_LEAVE) {
									break;
								}
							}
						}

						// Example with A, B, C on leave, D on leave: picking a main job for A
						// removes it and inserts it before C, giving B, A, C, D. With no trailing
						// on-leave box, it goes to the end.
						container.getChildren().remove(this);

						int index = container.getChildren().size();

						if (lastLeaveStaff != null) {
							index = container.getChildren().indexOf(lastLeaveStaff);
						}

						if (index < 0) {
							index = 0;
						}

						container.getChildren().add(index, this);
					} else if (selectedAction == Action.MINOR_JOB) {

					} else {

						// Going on leave sends the box to the very end, below everyone else.
						if (selectedAction == Action.ON_LEAVE) {
							container.getChildren().remove(this);
							container.getChildren().add(this);
						}

					}

					// Set last so the save triggered by the listener records the box's new
					// position.
					setAction(selectedAction);
				} else if (getAction() == Action.ON_LEAVE) {

					// Confirmed return from leave puts the box in front of the first other box
					// that is on a main job or on leave.
					if (DialogHelper.displayYesNoDialog(
							staff.getDisplayName() + i18NService.getMessageForPos("BackToWork"),
							getOwner())) {
						moveOnTopOfFirstMajorOrOnLeave(container);

						setAction(null);
					}

				} else if (getAction() == Action.MAJOR_JOB || getAction() == Action.MINOR_JOB) {
					returnToQueueDialog.showAndWait();

					if (returnToQueue) {
						if (getAction() == Action.MAJOR_JOB) {
							// Example with A (this, main job), B free, C main job, D on leave: A
							// moves before C, giving B, A, C, D.
							moveOnTopOfFirstMajorOrOnLeave(container);

							// Raised before the action is cleared, because clearing it triggers
							// the save and the saved count must include this job.
							mainJobCount += 1;
							if (mainJobCount > 0) {
								mainJobContentLabel.setText(mainJobCount + "");
							}
						}
						// A small job returns to free in place, without moving or counting.
						setAction(null);
					}
				}

			});
		}

		/**
		 * Places this box before the first other box on a main job or on leave, or at the end when
		 * there is none.
		 */
		private void moveOnTopOfFirstMajorOrOnLeave(VBox container) {
			StaffVBox staffToInsertBefore = null;

			staffToInsertBefore = findFirstMajorJobOrOnLeave(container);

			container.getChildren().remove(this);

			int index = container.getChildren().size();

			if (staffToInsertBefore != null) {
				index = container.getChildren().indexOf(staffToInsertBefore);
			}

			if (index < 0) {
				index = 0;
			}

			container.getChildren().add(index, this);
		}

		private StaffVBox findFirstMajorJobOrOnLeave(VBox container) {
			StaffVBox staffToInsertBefore = null;

			for (int i = 0; i < container.getChildren().size(); i++) {
				StaffVBox staffVBox = (StaffVBox) container.getChildren().get(i);

				// Skips itself so the search never returns the box being moved, which is removed
				// before insertion.
				if (staffVBox.equals(this)) {
					continue;
				}

				if (staffVBox.getAction() == Action.MAJOR_JOB
						|| staffVBox.getAction() == Action.ON_LEAVE) {
					staffToInsertBefore = staffVBox;

					break;
				}
			}
			return staffToInsertBefore;
		}

		public SimpleObjectProperty<Action> actionProperty() {
			return action;
		}

		public Action getAction() {
			return action.get();
		}

		public void setAction(Action action) {
			this.action.set(action);
		}

		public Staff getStaff() {
			return staff;
		}

		public int getMainJobCount() {
			return mainJobCount;
		}

		/**
		 * The field changes at once, but the label is updated on the JavaFX thread through
		 * runLater; a count of zero or less shows an empty label. No save happens here.
		 */
		public void setMainJobCount(int mainJobCount) {
			this.mainJobCount = mainJobCount;

			Platform.runLater(() -> {
				if (mainJobCount > 0) {
					mainJobContentLabel.setText(mainJobCount + "");
				} else {
					mainJobContentLabel.setText("");
				}
			});
		}
	}

	/**
	 * Writes every tile in display order with today's date, replacing the whole file. It assumes
	 * every child is a staff tile.
	 */
	private void saveStaffRotateStatus() {
		// Skipped while the constructor is restoring state.
		if (isInit) {
			return;
		}
		
		List<StaffRotateStatus> status = new ArrayList<>();

		for (Node vbox : getChildren()) {
			StaffVBox vb = (StaffVBox) vbox;

			StaffRotateStatus s = new StaffRotateStatus();
			s.setStaffId(vb.getStaff().getStaffId());
			s.setAction(vb.getAction());
			s.setNumOfMainJob(vb.getMainJobCount());

			status.add(s);
		}

		try {
			StaffRotateStatusWrapper wrapper = new StaffRotateStatusWrapper();
			wrapper.setSavedDate(DateUtilV2.format(LocalDate.now(),
					DateUtilV2.DateFormatters.COMPACT_DATE_FORMATTER));
			wrapper.setStaffRotateStatus(status);

			FileUtils.writeStringToFile(new File(STATUS_JSON_FILE),
					jacksonJsonSerializer.serialize(wrapper));
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

	}

	/**
	 * Resolves the window holding this queue, used as the owner for the dialogs.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(this);
	}

	@Override
	public void handleNotification(NotificationEventType eventType, HashMap<Integer, Staff> data) {

	}

}
