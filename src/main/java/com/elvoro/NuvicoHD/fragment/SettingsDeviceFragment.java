/*
 * Shows the device list and a single form that switches between viewing, adding and editing one
 * device. The current state is kept in mCurrentDeviceFrame, and DeviceFrameInit redraws the screen
 * after each change. Tapping a list row loads that device into the form. The add/save button
 * either moves to an edit frame, or it validates the form, checks for duplicates, updates
 * mEditDevice and posts a SaveRunnable. That runnable runs SaveAsyncTask, which logs the device in
 * and stores it in the background; back on the UI thread it refreshes the list, the channel index
 * and the remembered registration mode. The spinner listener rewrites the alias, address and port
 * rows for each registration mode, and it uses mSpinnerSetPort to keep a loaded device's port.
 */
package com.elvoro.NuvicoHD.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.NuvicoHD.R;
import com.elvoro.NuvicoHD.component.CustomToast;
import com.elvoro.NuvicoHD.database.HKDBDec;
import com.elvoro.NuvicoHD.device.DeviceInfo;
import com.elvoro.NuvicoHD.device.DeviceManager;
import com.elvoro.NuvicoHD.device.LoginDeviceUpdateStruct;
import com.elvoro.NuvicoHD.manager.AppManager;
import com.elvoro.NuvicoHD.manager.ChannelIndexControl;
import com.elvoro.NuvicoHD.manager.InfoManager;
import com.elvoro.NuvicoHD.util.FinalInfo;
import com.elvoro.NuvicoHD.util.Utility;
import com.elvoro.NuvicoHD.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsDeviceFragment extends BaseFragment {

	private static String TAG = "SettingsDeviceFragment";
	public static String PREFERENCE_FILE_DEVICEMANAGER = "devicemanager";
	public static String PREFERENCE_KEY_DEVICE_LASTREGMODE = "device_lastregmode";
	/**
	 * Defaults prefilled into the add form; the port also refills the port field when IP mode is
	 * picked in the spinner, unless a device was just loaded.
	 */
	private static final String DEFAULT_PORT = "7000";
	private static final String DEFAULT_USERNAME = "admin";
	private static final String DEFAULT_PASSWORD = "000000";

	private static int LIVE_TAG_VALUE = 0;

	private LinearLayout mViewParent;

	private TextView mTitleTextView;

	private EditText mDeviceNameEditText;

	private EditText mDeviceAliasEditText;

	private EditText mAddressEditText;

	private EditText mPortEditText;

	private TableRow mPortTableRow;

	private EditText mUserNameEditText;

	private EditText mPasswordEditText;

	private EditText mChannelNumEditText;

	private Button mAddSaveEditButton;

	private Button mCancelButton;

	private ListView mListView;

	private TextView mAddressTextView;

	private TextView mDeviceAliasTitle;

	private TextView mLoginInfoTextView;

	private Spinner mRegisterTypeSpinner;

	private WaitDialog mWaitDialog;

	private LinearLayout mSettingDeviceListFrame;

	private ScrollView mSettingDeviceEditFrame;

	private LinearLayout mCancelFrame;

	private TableRow mDeviceAliasTableRow;

	private Button mStartLiveButton;

	private DeviceManager mDeviceManager;

	/**
	 * Holds one entry per device, in the same order as AppManager's device list, and each map
	 * holds a single item under SETTINGS_DEVICE_LIST_ITEM_KEY; the list click handler relies on
	 * that order to map a row position back to a device.
	 */
	private List<HashMap<String, SettingsDeviceListItemInfo>> mListData = new ArrayList<HashMap<String, SettingsDeviceListItemInfo>>();

	/**
	 * Registration mode chosen in the spinner; the mode constants double as spinner positions,
	 * which both the listener's switch and setSelection rely on.
	 */
	private int mRegisterType = FinalInfo.EASY_DDNS_MODE;

	/**
	 * Spinner labels filled by createSpinnerAdapter: index 0 holds the easy-DDNS label and index 1
	 * the IP/domain label.
	 */
	private String[] DEVREGMODE = new String[2];

	/**
	 * LIST_FRAME shows the device list, READ_FRAME shows the form read-only, and ADD_EDIT and
	 * MODIFY_EDIT show it editable for a new or an existing device.
	 */
	private enum DeviceFrameEnum {
		LIST_FRAME, READ_FRAME, ADD_EDIT, MODIFY_EDIT
	};

	private DeviceFrameEnum mCurrentDeviceFrame;

	/**
	 * Device shown in the form. It is set from a list tap, replaced by the new device after an
	 * add, and null while adding from the list; it is also the device handed to the save task.
	 */
	private DeviceInfo mEditDevice;

	private SettingsDeviceListAdapter mAdapter;

	private CustomSpinnerAdapter mRegisterTypeSpinnerAdapter = null;

	/**
	 * Puts LIVE_TAG_VALUE under FinalInfo.FRAGMENT_TAG_KEY in the arguments before returning the
	 * fragment.
	 */
	public static SettingsDeviceFragment newInstance() {
		final SettingsDeviceFragment fragment = new SettingsDeviceFragment();
		final Bundle args = new Bundle();
		args.putInt(FinalInfo.FRAGMENT_TAG_KEY, LIVE_TAG_VALUE);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept across view recreation, so it is looked up from AppManager only the first time.
		if(mDeviceManager == null)
				this.mDeviceManager = AppManager.getInstance().getDeviceManager();
		mViewParent = (LinearLayout) inflater.inflate(
				R.layout.settings_device_fragment, container, false);

		// Views must be found before setListener attaches handlers to them, and the frame must be
		// set to the list before DeviceFrameInit reads it.
		findViews(mViewParent);

		setListener();

		setCurrentDeviceFrame(DeviceFrameEnum.LIST_FRAME);
		DeviceFrameInit();

		return mViewParent;
	}

	private void findViews(View parent) {
		mTitleTextView = (TextView) parent
				.findViewById(R.id.device_manager_title);
		mAddSaveEditButton = (Button) parent.findViewById(R.id.device_add_button);

		mCancelFrame = (LinearLayout) parent
				.findViewById(R.id.device_cancle_button_layout);
		mCancelButton = (Button) parent.findViewById(R.id.device_cancle_button);
		mCancelButton.setPadding(16, 0, 10, 0);

		// The adapter is created here so that it exists before refreshListData, at the end of this
		// method, calls notifyDataSetChanged on it.
		mAdapter = new SettingsDeviceListAdapter(getMainActivity(), this, mListData);

		mListView = (ListView) parent.findViewById(R.id.setting_device_listview);
		mListView.setAdapter(mAdapter);

		mSettingDeviceListFrame = (LinearLayout) parent
				.findViewById(R.id.setting_device_list_frame);

		mSettingDeviceEditFrame = (ScrollView) parent
				.findViewById(R.id.setting_device_edit_frame);

		mWaitDialog = new WaitDialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		mWaitDialog.setCancelable(false);

		mDeviceNameEditText = (EditText) parent
				.findViewById(R.id.device_edit_name);
		mDeviceAliasTableRow = (TableRow) parent.findViewById(R.id.device_alias_row);
		mDeviceAliasTitle = (TextView) parent.findViewById(R.id.device_alias_title);
		mDeviceAliasEditText = (EditText) parent.findViewById(R.id.device_edit_alias);

		mAddressTextView = (TextView) parent.findViewById(R.id.device_address_title);
		mAddressEditText = (EditText) parent.findViewById(R.id.device_edit_address);
		mPortTableRow = (TableRow) parent.findViewById(R.id.device_port_row);
		mPortEditText = (EditText) parent.findViewById(R.id.device_edit_port);

		mUserNameEditText = (EditText) parent
				.findViewById(R.id.device_edit_user_name);
		mPasswordEditText = (EditText) parent
				.findViewById(R.id.device_edit_password);

		mChannelNumEditText = (EditText) parent
				.findViewById(R.id.device_edit_channel);

		mLoginInfoTextView = (TextView) parent
				.findViewById(R.id.login_device_info_textview);
		mLoginInfoTextView.setVisibility(View.INVISIBLE);

		mRegisterTypeSpinner = (Spinner) parent
				.findViewById(R.id.device_register_type_spinner);

		mStartLiveButton = (Button) parent
				.findViewById(R.id.deviceedit_startlive_button);

		refreshListData();
		createSpinnerAdapter();
	}

	public void createSpinnerAdapter() {
		DEVREGMODE[0] = getString(R.string.reg_easy_ddns);
		DEVREGMODE[1] = getString(R.string.reg_ip_domain);
		mRegisterTypeSpinnerAdapter = new CustomSpinnerAdapter(getMainActivity(),
				android.R.layout.simple_spinner_item, DEVREGMODE);
		mRegisterTypeSpinner.setAdapter(mRegisterTypeSpinnerAdapter);
		mRegisterTypeSpinner.setPrompt(getString(R.string.kRegType));
	}

	/**
	 * Rebuilds mListData from AppManager's device list, choosing the online or offline icon for
	 * each device, then tells the adapter to redraw.
	 */
	public void refreshListData() {
		mListData.clear();
		for (DeviceInfo tmpDevice : AppManager.getInstance().getDeviceList()) {
			SettingsDeviceListItemInfo deviceItem;
			if (tmpDevice.isOnLine()) {
				deviceItem = new SettingsDeviceListItemInfo(
						R.drawable.list_device, tmpDevice.getName(), tmpDevice);
			} else {
				deviceItem = new SettingsDeviceListItemInfo(
						R.drawable.list_device_offline, tmpDevice.getName(), tmpDevice);
			}

			HashMap<String, SettingsDeviceListItemInfo> tmpItem = new HashMap<String, SettingsDeviceListItemInfo>();
			tmpItem.put(FinalInfo.SETTINGS_DEVICE_LIST_ITEM_KEY, deviceItem);
			mListData.add(tmpItem);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Focus is cleared before the fields are disabled so that none of them keeps it; the
	 * channel-count field is not toggled here.
	 */
	private void setEditsEnable(boolean isEnable) {
		mDeviceNameEditText.clearFocus();
		mDeviceAliasEditText.clearFocus();
		mAddressEditText.clearFocus();
		mPortEditText.clearFocus();
		mUserNameEditText.clearFocus();
		mPasswordEditText.clearFocus();

		mDeviceNameEditText.setEnabled(isEnable);
		mDeviceAliasEditText.setEnabled(isEnable);
		mAddressEditText.setEnabled(isEnable);
		mPortEditText.setEnabled(isEnable);
		mUserNameEditText.setEnabled(isEnable);
		mPasswordEditText.setEnabled(isEnable);
		mRegisterTypeSpinner.setEnabled(isEnable);
	}

	/**
	 * Applies the current frame to the screen: the list and edit areas swap visibility, the title
	 * and the add/save button text change, and ADD_EDIT also fills the form with defaults. Callers
	 * set the frame first and then call this.
	 */
	private void DeviceFrameInit() {
		mLoginInfoTextView.setVisibility(View.INVISIBLE);
		switch (getCurrentDeviceFrame()) {
		case LIST_FRAME:
			mTitleTextView.setText(R.string.kDeviceManage);
			mAddSaveEditButton.setText(R.string.kAdd);
			mSettingDeviceListFrame.setVisibility(View.VISIBLE);
			mSettingDeviceEditFrame.setVisibility(View.GONE);
			mCancelFrame.setVisibility(View.GONE);
			break;
		case READ_FRAME:
			setEditsEnable(false);
			mTitleTextView.setText(R.string.kDeviceInfo);
			mAddSaveEditButton.setText(R.string.kEdit);
			mSettingDeviceListFrame.setVisibility(View.GONE);
			mSettingDeviceEditFrame.setVisibility(View.VISIBLE);
			mCancelFrame.setVisibility(View.VISIBLE);
			mCancelButton.setText(R.string.kDeviceManage);
			break;
		case ADD_EDIT:
			setEditsEnable(true);
			mTitleTextView.setText(R.string.kAddDevice);
			mAddSaveEditButton.setText(R.string.kSave);
			mSettingDeviceListFrame.setVisibility(View.GONE);
			mSettingDeviceEditFrame.setVisibility(View.VISIBLE);
			mCancelFrame.setVisibility(View.VISIBLE);
			mCancelButton.setText(R.string.kDeviceManage);

			// pick the first "Demo NN" name not used by an existing device
			String defaultName = "Demo 01";
			// Tries one more candidate than there are devices. For example, with devices named
			// "Demo " + pad(1) and "Demo " + pad(2), passes 1 and 2 find a match and pass 3 takes
			// pad(3); if every candidate is taken, defaultName stays "Demo 01".
			for (int i = 0; i < AppManager.getInstance().getDeviceList().size() + 1; i++) {
				String tmpName = "Demo " + Utility.pad(i + 1);
				boolean isFind = false;
				for (DeviceInfo tmpDevice : AppManager.getInstance()
						.getDeviceList()) {
					if (tmpName.equals(tmpDevice.getName())) {
						isFind = true;
						break;
					}
				}

				if (!isFind) {
					defaultName = tmpName;
					break;
				}
			}
			// Starts from the mode of the last saved device, or 0 when none was saved. If the
			// spinner position changes, the selection reaches mSpinnerListener, which sets the
			// alias, address and port rows for that mode.
			mRegisterType = getLastRegMode();
			mRegisterTypeSpinner.setSelection(mRegisterType);
			mDeviceNameEditText.setText(defaultName);
			mDeviceAliasEditText.setText("");

			if (mRegisterType == FinalInfo.EASY_DDNS_MODE) {
				mAddressEditText.setText(R.string.easy_ddns_default_address);
			} else {
				mAddressEditText.setText("");
			}

			if (mEditDevice == null || mEditDevice.getRegMode() != FinalInfo.EASY_DDNS_MODE) {
				mDeviceAliasEditText.setText("");
			} else {
				mDeviceAliasEditText.setText(mEditDevice.getAliasName());
			}
			mPortTableRow.setVisibility(View.VISIBLE);

			mAddressTextView.setText(R.string.kServerAddress);
			mPortEditText.setText(DEFAULT_PORT);
			mUserNameEditText.setText(DEFAULT_USERNAME);
			mPasswordEditText.setText(DEFAULT_PASSWORD);
			mChannelNumEditText.setText("0");
			break;
		// Leaves the field values as they are, so the form keeps whatever the read frame showed.
		case MODIFY_EDIT:
			setEditsEnable(true);
			mTitleTextView.setText(R.string.kEditDevice);
			mAddSaveEditButton.setText(R.string.kSave);
			mSettingDeviceListFrame.setVisibility(View.GONE);
			mSettingDeviceEditFrame.setVisibility(View.VISIBLE);
			mCancelFrame.setVisibility(View.VISIBLE);
			mCancelButton.setText(R.string.kCancel);

			break;
		default:
			break;
		}
	}

	/**
	 * Fills the form from a device: IP mode shows the plain address and port, while the other
	 * modes show the DDNS address and leave the port field as it was.
	 */
	private void setComponentValuesByDevice(DeviceInfo currentDevice) {
		String tempAddress = null;
		if (currentDevice.getRegMode() == FinalInfo.IP_DOMAIN_MODE) {
			tempAddress = currentDevice.getAddress();
			mPortEditText.setText(""+currentDevice.getPort());
		} else {
			tempAddress = currentDevice.getDDNSAddress();
		}
		mDeviceNameEditText.setText(currentDevice.getName());
		mDeviceAliasEditText.setText(currentDevice.getAliasName());
		mAddressEditText.setText(tempAddress);
		// Clearing the flag before setSelection makes the next IP selection event keep this
		// device's port instead of DEFAULT_PORT; the listener sets the flag back to true after
		// each event.
		setSpinnerSetPort(false);
		mRegisterTypeSpinner.setSelection(currentDevice.getRegMode());
		mUserNameEditText.setText(currentDevice.getUserName());
		mPasswordEditText.setText("" + currentDevice.getPassword());
		mChannelNumEditText
				.setText("" + currentDevice.getChannelVector().size());
		mViewParent.requestLayout();
	}

	private AdapterView.OnItemSelectedListener mSpinnerListener;

	private void setListener() {
		// Each mode restores values from mEditDevice only when that device already uses the same
		// mode, and clears them otherwise; the row visibility and the address label follow the
		// mode.
		mSpinnerListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case FinalInfo.EASY_DDNS_MODE: {
					mRegisterType = FinalInfo.EASY_DDNS_MODE;
					mDeviceAliasTableRow.setVisibility(View.VISIBLE);
					mDeviceAliasTitle.setText(R.string.kDeviceDomain);
					if (mEditDevice == null || mEditDevice.getRegMode() != FinalInfo.EASY_DDNS_MODE) {
						mDeviceAliasEditText.setText("");
					} else {
						mDeviceAliasEditText.setText(mEditDevice.getAliasName());
					}
					// Easy-DDNS always resets the address to the default server address, even for
					// a loaded device.
					mAddressEditText.setText(R.string.easy_ddns_default_address);
					mPortTableRow.setVisibility(View.GONE);
					mAddressTextView.setText(R.string.kServerAddress);
				}
					break;
				case FinalInfo.IP_DOMAIN_MODE: {
					if (mEditDevice == null || FinalInfo.IP_DOMAIN_MODE != mEditDevice.getRegMode()) {
						mDeviceAliasEditText.setText("");
						mAddressEditText.setText("");
					} else {
						mAddressEditText.setText(mEditDevice.getAddress());
						mDeviceAliasEditText.setText(mEditDevice.getAliasName());
					}

					mRegisterType = FinalInfo.IP_DOMAIN_MODE;
					mDeviceAliasTableRow.setVisibility(View.GONE);
					mPortTableRow.setVisibility(View.VISIBLE);

					// This is false only right after setComponentValuesByDevice, so a loaded
					// device keeps its port.
					if (isSpinnerSetPort()) {
						mPortEditText.setText(DEFAULT_PORT);
					}
					mAddressTextView.setText(R.string.kAddress);
				}
					break;
				case FinalInfo.IPSERVER_MODE:
					if (mEditDevice == null || FinalInfo.IPSERVER_MODE != mEditDevice.getRegMode()) {
						mDeviceAliasEditText.setText("");
						mAddressEditText.setText("");
					} else {
						mDeviceAliasEditText.setText(mEditDevice.getAliasName());
						mAddressEditText.setText(mEditDevice.getDDNSAddress());
					}

					mPortTableRow.setVisibility(View.GONE);
					mDeviceAliasTableRow.setVisibility(View.VISIBLE);
					mDeviceAliasTitle.setText(R.string.kDeviceIdentity);
					mRegisterType = FinalInfo.IPSERVER_MODE;
					mAddressTextView.setText(R.string.kServerAddress);
					break;
				default:
					break;
				}
				setSpinnerSetPort(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		mRegisterTypeSpinner.setOnItemSelectedListener(mSpinnerListener);
		// From the list or read frame this button only switches to an edit frame; from an edit
		// frame it validates the form and saves.
		mAddSaveEditButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().getMainActivity().hideSoftInputWindow();

				DeviceFrameEnum oldDeviceFrame = getCurrentDeviceFrame();
				// The cap of 100 devices applies only when adding, not when editing.
				if (oldDeviceFrame == DeviceFrameEnum.ADD_EDIT
						&& AppManager.getInstance().getDeviceList().size() >= 100) {
					String maxDeviceErrorString = AppManager.getInstance()
							.getMainActivity().getToastInfoManager()
							.getErrorStringByID(8041);
					CustomToast.makeText(getActivity(),
							maxDeviceErrorString, Toast.LENGTH_SHORT).show();
					return;
				}
				if (oldDeviceFrame == DeviceFrameEnum.ADD_EDIT
						|| oldDeviceFrame == DeviceFrameEnum.MODIFY_EDIT) {
					String deviceName = mDeviceNameEditText.getText().toString()
							.trim();
					String aliasName = "";
					// Only the easy-DDNS and server modes carry an alias; IP mode always saves an
					// empty one.
					if(mRegisterType == FinalInfo.IP_DOMAIN_MODE)
						aliasName = "";
					else if (mRegisterType == FinalInfo.EASY_DDNS_MODE
							|| mRegisterType == FinalInfo.IPSERVER_MODE)
					{
						aliasName = mDeviceAliasEditText.getText().toString()
							.trim();
					}
					
					String address = mAddressEditText.getText().toString()
							.trim();

					// Port chosen by mode: IP mode takes the typed value, or
					// HKDBDec.DEVICE_DEFAULT_PORT when the field is empty; easy-DDNS uses
					// FinalInfo.EASY_DDNS_PORT and server mode uses FinalInfo.IPSERVER_PORT.
					// Outside IP mode the saved port therefore ignores the port field.
					int port = HKDBDec.DEVICE_DEFAULT_PORT;
					if(FinalInfo.IP_DOMAIN_MODE == mRegisterType)
					{
						if (mPortEditText.getText().toString() == null
								|| mPortEditText.getText().toString().equals("")) {
							port = HKDBDec.DEVICE_DEFAULT_PORT;
						} else {
							port = Integer.valueOf(mPortEditText.getText()
								.toString());
						}
					}
					else if (mRegisterType == FinalInfo.EASY_DDNS_MODE) {
						port = FinalInfo.EASY_DDNS_PORT;
					} else if (FinalInfo.IPSERVER_MODE == mRegisterType) {
						port = FinalInfo.IPSERVER_PORT;
					}
					String userName = mUserNameEditText.getText().toString();
					String password = mPasswordEditText.getText().toString();
					// Null means every check passed; otherwise the string is the first error
					// message, which is shown as a toast below.
					String checkInfoString = checkDeviceInfo(deviceName,
							aliasName,mRegisterType, address, mPortEditText.getText().toString(),
							userName, password);
					if (checkInfoString == null) {
						final DeviceInfo tempDevice = new DeviceInfo(
								deviceName,aliasName, mRegisterType, address, port, userName,
								password);
						// An id of -1 marks a new device; an edit keeps the id of the device being
						// changed.
						if (oldDeviceFrame == DeviceFrameEnum.MODIFY_EDIT) {
							tempDevice.setID(mEditDevice.getID());
						} else {
							tempDevice.setID(-1);
						}


						// The edit path passes mEditDevice to the manager's name check, while the
						// add path checks the name alone. Either failure shows the same message
						// and stops the save.
						if(tempDevice.getID() > -1)
						{
							if(mDeviceManager.isModifyDeviceNameExist(tempDevice.getName(),mEditDevice))
							{
								String deviceNameErrorString = AppManager
										.getInstance().getMainActivity()
										.getToastInfoManager()
										.getErrorStringByID(8031);
								CustomToast.makeText(getMainActivity(),
										deviceNameErrorString,
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						else
						{
							//addDevice
							if(mDeviceManager.deviceNameExist(tempDevice.getName()))
							{
								String deviceNameErrorString = AppManager
										.getInstance().getMainActivity()
										.getToastInfoManager()
										.getErrorStringByID(8031);
								CustomToast.makeText(getMainActivity(),
										deviceNameErrorString,
										Toast.LENGTH_SHORT).show();
								return;
							}
						}

						// A further duplicate check on the whole device runs only after the name
						// check passes.
						boolean isExist = mDeviceManager
								.isDeviceExist(tempDevice);
						if (isExist) {
							String deviceInfoExistErrorString = AppManager
									.getInstance().getMainActivity()
									.getToastInfoManager()
									.getErrorStringByID(8040);
							CustomToast.makeText(getMainActivity(),
									deviceInfoExistErrorString,
									Toast.LENGTH_SHORT).show();
						} else {
							boolean isNeedDeleteOldDevice = false;
							boolean isAddAction;
							if (oldDeviceFrame == DeviceFrameEnum.MODIFY_EDIT) {
								isAddAction = false;
								// Computed before the setters below, while mEditDevice still holds
								// the old settings; after them it would be compared with its own
								// new values.
								isNeedDeleteOldDevice = mEditDevice
										.isNeedDeleteOldDevice(tempDevice);
								mEditDevice.setName(deviceName);
								mEditDevice.setRegMode(mRegisterType);

								// IP mode stores address and port, and the other modes store alias
								// and DDNS address; the fields of the unused mode keep their old
								// values.
								if (mRegisterType == FinalInfo.IP_DOMAIN_MODE)
								{
									mEditDevice.setAddress(address);
									mEditDevice.setPort(port);
								} else if (mRegisterType == FinalInfo.EASY_DDNS_MODE
										|| mRegisterType == FinalInfo.IPSERVER_MODE) {
									mEditDevice.setAliasName(aliasName);
									mEditDevice.setDDNSAddress(address);
								}
								mEditDevice.setUserName(userName);
								mEditDevice.setPassword(password);
								setComponentValuesByDevice(mEditDevice);

							} else {
								isAddAction = true;
								// The new device becomes mEditDevice so that the read frame and
								// any later edit work on it.
								mEditDevice = tempDevice;
								setComponentValuesByDevice(tempDevice);
							}

							// Stays disabled until onPostExecute re-enables it, so a second save
							// cannot start while one is running.
							mAddSaveEditButton.setEnabled(false);
							 // oldDeviceFrame can only be ADD_EDIT or MODIFY_EDIT here, so this
							 // always moves to READ_FRAME before the save runs.
							 switch (oldDeviceFrame) {
							 case LIST_FRAME:
							 setCurrentDeviceFrame(DeviceFrameEnum.ADD_EDIT);
							 break;
							 case READ_FRAME:
							 setCurrentDeviceFrame(DeviceFrameEnum.MODIFY_EDIT);
							 break;
							 case ADD_EDIT:
							 case MODIFY_EDIT:
								 setCurrentDeviceFrame(DeviceFrameEnum.READ_FRAME);
								 break;
							 }
							DeviceFrameInit();
							
							Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save1");
							// The save task starts from the handler's queue, after this click
							// handler has switched the screen to the read frame.
							AppManager.getInstance().getHandler()
									.post(new SaveRunnable(SettingsDeviceFragment.this, mEditDevice,
											isNeedDeleteOldDevice, isAddAction));
						}
					} else {
						CustomToast.makeText(getMainActivity(),
								checkInfoString, Toast.LENGTH_SHORT).show();
					}
				} else if (oldDeviceFrame == DeviceFrameEnum.LIST_FRAME
						|| oldDeviceFrame == DeviceFrameEnum.READ_FRAME) {

					// Clearing it makes the spinner listener and the add defaults start empty
					// instead of from a device viewed earlier.
					if (oldDeviceFrame == DeviceFrameEnum.LIST_FRAME)
						mEditDevice = null;
					switch (oldDeviceFrame) {
					case LIST_FRAME:
						setCurrentDeviceFrame(DeviceFrameEnum.ADD_EDIT);
						break;
					case READ_FRAME:
						// The live button is hidden while editing; cancel or a finished save shows
						// it again.
						mStartLiveButton.setVisibility(View.GONE);
						setCurrentDeviceFrame(DeviceFrameEnum.MODIFY_EDIT);
						break;

					case ADD_EDIT:
					case MODIFY_EDIT:
						setCurrentDeviceFrame(DeviceFrameEnum.READ_FRAME);
						break;
					}

					DeviceFrameInit();
				}
			}
		});

		// Read and add frames go back to the list, while an edit is undone by reloading the form
		// from mEditDevice before returning to the read frame.
		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().getMainActivity().hideSoftInputWindow();
				switch (getCurrentDeviceFrame()) {
				case READ_FRAME:
					setCurrentDeviceFrame(DeviceFrameEnum.LIST_FRAME);
					mStartLiveButton.setVisibility(View.GONE);
					break;
				case ADD_EDIT:
					setCurrentDeviceFrame(DeviceFrameEnum.LIST_FRAME);
					break;
				case MODIFY_EDIT:
					setComponentValuesByDevice(mEditDevice);
					setCurrentDeviceFrame(DeviceFrameEnum.READ_FRAME);
					mStartLiveButton.setVisibility(View.VISIBLE);
					break;
				}

				DeviceFrameInit();

			}
		});

		// The row position indexes AppManager's device list directly, which matches because
		// refreshListData builds the rows in that list's order.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				setCurrentDeviceFrame(DeviceFrameEnum.READ_FRAME);
				DeviceFrameInit();
				mEditDevice = AppManager.getInstance().getDeviceList()
						.get(position);
				setComponentValuesByDevice(mEditDevice);
				mStartLiveButton.setVisibility(View.VISIBLE);
			}

		});

		mStartLiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLiveButtonAction();
			}
		});

	}

	/**
	 * Saves the live screen state for the shown device, then asks the main activity to switch to
	 * its live index entry.
	 */
	private void startLiveButtonAction() {
		getMainActivity().getWindowControl().saveLiveScreenStatus(mEditDevice);
		getMainActivity().setIndexBG(R.id.id_main_index_live,false);
	}

	/**
	 * Returns null when the form is valid, otherwise the message of the first failed check, in
	 * this order: name, address, alias for easy-DDNS or server mode, port present and within
	 * 1..65535, user name, then password. The address message differs between IP mode and the
	 * others. The port field is checked in every mode; for example, "70000" fails the range check.
	 */
	private String checkDeviceInfo(String deviceName, String deviceAliasName,int registerType,
			String address, String portString, String userName, String password) {
				InfoManager toastInfoManager = AppManager.getInstance().getMainActivity()
						.getToastInfoManager();
		
		String returnString = null;
		if (deviceName == null || deviceName.equals("")) {
			returnString = toastInfoManager.getErrorStringByID(8030);
		} else if (address == null || address.equals(""))
		{
			if(registerType == FinalInfo.IP_DOMAIN_MODE)
			{
				returnString = toastInfoManager.getErrorStringByID(8032);
			}
			else
			{
				returnString = toastInfoManager.getErrorStringByID(8033);
			}
		} else {
			if (registerType != FinalInfo.IP_DOMAIN_MODE) {
				if(registerType == FinalInfo.EASY_DDNS_MODE)
				{
					if(deviceAliasName == null || deviceAliasName.equals("")){
						return toastInfoManager.getErrorStringByID(8034);					
					}
				}
				else if(registerType == FinalInfo.IPSERVER_MODE)
				{
					if(deviceAliasName == null || deviceAliasName.equals("")){
						return toastInfoManager.getErrorStringByID(8035);					
					}
				}
			}
			if(portString == null || portString.equals(""))
			{ 
				returnString = toastInfoManager.getErrorStringByID(8036);
			}
			else
			{
				int port = Integer.valueOf(mPortEditText.getText().toString());
				if (port < 1 || port > 65535) {
					returnString = toastInfoManager
							.getErrorStringByID(8039);
				}
				else
				{
					if (userName == null || userName.equals("")) {
						returnString = toastInfoManager.getErrorStringByID(8037);
					} else if (password == null || password.equals("")) {
						returnString = toastInfoManager.getErrorStringByID(8038);
					} 
				}
			}
		}
				
		return returnString;
	}

	/**
	 * Only records the frame; DeviceFrameInit must be called afterwards to show it.
	 */
	private void setCurrentDeviceFrame(DeviceFrameEnum deviceFrame) {
		mCurrentDeviceFrame = deviceFrame;
	}

	private DeviceFrameEnum getCurrentDeviceFrame() {
		return mCurrentDeviceFrame;
	}

	/**
	 * Logs the device in and stores it off the UI thread. It returns the LoginDeviceUpdateStruct
	 * that onPostExecute reads. Callers pass isAddAction true for a new device.
	 */
	class SaveAsyncTask extends AsyncTask<Object, Object, Object> {
		private DeviceInfo mDeviceInfo;
		private boolean mIsNeedDelete;
		private boolean mIsAddAction;

		public SaveAsyncTask(DeviceInfo device, boolean isNeedDeleteOldDevice,
				boolean isAddAction) {
			mDeviceInfo = device;
			mIsNeedDelete = isNeedDeleteOldDevice;
			mIsAddAction = isAddAction;
		}

		/**
		 * Three paths. An edit that needs the old record replaced logs out, removes the device and
		 * re-adds it, then logs in. A plain edit logs out, logs in again and updates the stored
		 * device, re-creating channels only after a successful login that reports a changed
		 * channel list. An add logs in and then stores the device.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save4");
			// The wait dialog is shown through the handler because this method runs on a
			// background thread.
			AppManager.getInstance().getHandler().post(new Runnable() {
																	
				@Override
				public void run() {
					mWaitDialog.show();
					FinalInfo.setLivePlayBackButtonEnable(false);	
				}
			});

			LoginDeviceUpdateStruct loginStruct = null;
			if (!mIsAddAction) {
				mDeviceInfo.logout();

				if (mIsNeedDelete) {
					mDeviceManager.removeDevice(mDeviceInfo.getID());
					mDeviceInfo.reNewDevice();
					mDeviceManager.addDevice(mDeviceInfo);
					loginStruct = mDeviceInfo.login(true);
					// The device was stored before login built its channels, so they are stored now.
					AppManager.getInstance().getDbEngine().reCreateDeviceChannels(mDeviceInfo);
				} else {
					loginStruct = mDeviceInfo.login(true);
					mDeviceManager.modifyDevice(mDeviceInfo);
					if(loginStruct.isLoginSuccess())
					{
						if(loginStruct.isNeedUpdateChannelList())
						{
							AppManager.getInstance().getDbEngine().reCreateDeviceChannels(mDeviceInfo);
						}
						
					}
				}
			} else {
				
				// Unlike the replace path, login comes before addDevice here.
				loginStruct = mDeviceInfo.login(true);
				mDeviceManager.addDevice(mDeviceInfo);
				
			}
			Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save5");
			return loginStruct;
		}

		/**
		 * Runs on the UI thread after the background work; the result is cast to
		 * LoginDeviceUpdateStruct, so doInBackground must return one.
		 */
		@Override
		protected void onPostExecute(Object result) {
			Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save6");
			ChannelIndexControl.updateOnLineDeviceMark();
			LoginDeviceUpdateStruct loginStruct = ((LoginDeviceUpdateStruct) result);

			mAddSaveEditButton.setEnabled(true);
			// A failed login whose error code is -1 gets no toast; other failures show the message
			// for that code.
			if (!loginStruct.isLoginSuccess()
					&& loginStruct.getLastNetErrorCode() != -1) {
				String addDeviceLoginErrorString = AppManager.getInstance().getMainActivity()
						.getToastInfoManager()
						.getErrorStringByID(loginStruct.getLastNetErrorCode());
				CustomToast.makeText(getMainActivity(),
						addDeviceLoginErrorString, Toast.LENGTH_LONG).show();
			}

			mStartLiveButton.setEnabled(true);
			mStartLiveButton.setVisibility(View.VISIBLE);

			// Rebuilds the channel index and registers this device for channel-name updates, so
			// the index reflects the saved device.
			ChannelIndexControl.createChannelIndexData();
			AppManager.getInstance().getMainActivity().getChannelIndexControl().notifyDataSetChanged();
			AppManager.getInstance().getMainActivity().getChannelIndexControl().setUpdateChannelNameCallBack(mDeviceInfo);

			refreshListData();
			// Refreshed because the login in the background step may have changed the channel
			// vector.
			mChannelNumEditText
					.setText("" + mDeviceInfo.getChannelVector().size());
			// Remembered so that the next add form preselects this mode through getLastRegMode.
			saveLastRegMode(mDeviceInfo.getRegMode());
			Log.i(FinalInfo.TEST_TAG, "TEST_DBEG  save7");
			AppManager.getInstance().getHandler().post(new Runnable() {
																	
				@Override
				public void run() {
					mWaitDialog.dismiss();
					FinalInfo.setLivePlayBackButtonEnable(true);
				}
			});
		}

	}

	private void setSpinnerSetPort(boolean isSetPort) {
		mSpinnerSetPort = isSetPort;
	}

	private boolean isSpinnerSetPort() {
		return mSpinnerSetPort;
	}

	/**
	 * True by default; setComponentValuesByDevice clears it and the spinner listener resets it.
	 */
	private boolean mSpinnerSetPort = true;

	/**
	 * Spinner adapter that gives the closed view and the drop-down rows the same text size.
	 * getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
	 * scaling it twice.
	 */
	private class CustomSpinnerAdapter extends ArrayAdapter<String> {
		String[] items = new String[] {};
		Context context;

		public CustomSpinnerAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			items = objects;
			this.context = context;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates the platform drop-down layout
			// only otherwise.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_dropdown_item, parent,
						false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(R.dimen.common_textsize_device_editview));
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(R.dimen.common_textsize_device_editview));
			return convertView;
		}
	}

	/**
	 * commit writes the value synchronously on the calling thread, which is the UI thread when
	 * called from onPostExecute.
	 */
	protected void saveLastRegMode(int i) {
		SharedPreferences preferences = getMainActivity().getSharedPreferences(
				PREFERENCE_FILE_DEVICEMANAGER, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = preferences.edit();
		localEditor.putInt(PREFERENCE_KEY_DEVICE_LASTREGMODE, i);
		localEditor.commit();
	}

	/**
	 * Returns the stored mode, or 0 when none has been saved yet; callers use the value directly
	 * as a spinner position.
	 */
	protected int getLastRegMode() {
		SharedPreferences preferences = getMainActivity().getSharedPreferences(
				PREFERENCE_FILE_DEVICEMANAGER, Context.MODE_PRIVATE);
		if (preferences.contains(PREFERENCE_KEY_DEVICE_LASTREGMODE)) {
			int registerType = preferences.getInt(
					PREFERENCE_KEY_DEVICE_LASTREGMODE, 0);
			return registerType;
		} else {
			return 0;
		}

	}
}
