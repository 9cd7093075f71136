/*
 * Shows saved rate calculations and lets the user open, rename or delete them. Each saved entry is
 * a string shaped "name||||date####type", kept in a serialized ArrayList in the private file
 * usps_ratecalc_nicknames, and is shown below a fixed first row that starts a new calculation.
 * Selecting a saved row splits the entry, loads three per-name files (the name plus a suffix such
 * as _mainlist) and hands them in a Bundle to one of two retrieve screens, chosen by the type.
 * Rename and delete rewrite the nickname file without the first row, move or remove the per-name
 * files, then finish and restart this activity so the list is read again. Both onCreate and
 * onResume fill nickname_list, and onResume clears it first.
 */
package com.dravenix.ratecalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravenix.R;
import com.dravenix.mobile.android.Inform;
import com.dravenix.mobile.android.app.UspsListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class RateCalcpage1Activity extends UspsListActivity {
	MyCustomAdapter listAdapter;
	ListView rateListView;
	/**
	 * Holds the list's adapter, built in onCreate and built again on each onResume; both
	 * assignments store a MyCustomAdapter.
	 */
	ArrayAdapter<String> adapter = null;
	/**
	 * items1, disabledlist and paramslist receive the per-name lists deserialized when a saved
	 * entry is opened or renamed; a read that fails only prints a stack trace and leaves the field
	 * holding what it held before.
	 */
	ArrayList<String> items1 = new ArrayList<String>();
	ArrayList<String> disabledlist = new ArrayList<String>();
	ArrayList<String> paramslist = new ArrayList<String>();
	/**
	 * The extra-service lists are filled for entries whose type is not "P", and by rename for
	 * every entry.
	 */
	ArrayList<String> extraservicenamelist = new ArrayList<String>();
	ArrayList<String> extraserviceidlist = new ArrayList<String>();
	/**
	 * Backing list for the ListView: index 0 is the sentinel row "Calculate a New Price||||####"
	 * and saved entries follow from index 1. Code that writes the file copies from index 1, so the
	 * sentinel is never stored. tmp_nickname_list is the raw list read from disk before the
	 * sentinel is prepended.
	 */
	ArrayList<String> nickname_list = new ArrayList<String>();
	ArrayList<String> tmp_nickname_list = new ArrayList<String>();
	/**
	 * nicknameStr is written by the click handler and also by MyCustomAdapter.getView, which
	 * assigns this field of the outer activity; the click handler sets it again before each use.
	 */
	String nicknameStr = "";
	String dateCalculatedStr = "";
	/**
	 * nickname is the displayed name of the row whose context menu was used last; the rename and
	 * delete dialogs read it after the menu has closed.
	 */
	String nickname = "";
	/**
	 * storeType is the text after "####"; "P" in any letter case selects the first retrieve
	 * screen.
	 */
	String storeType = "";

	/**
	 * Context menu item ids; the same values are added in onCreateContextMenu and matched in
	 * onContextItemSelected.
	 */
	private static final int MENU_RENAME = 0;
	private static final int MENU_DELETE = 1;

	/**
	 * Rebuilds the list from disk every time the screen becomes visible: right after onCreate, and
	 * again after returning from the input or retrieve screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are cleared because onCreate has already filled nickname_list; without this
		// the sentinel and every saved entry would appear twice.
		nickname_list.clear();
		tmp_nickname_list.clear();
		nickname_list.add("Calculate a New Price||||####");

		// If the read fails, tmp_nickname_list stays empty after the clear above, and the check
		// below then treats it as having no saved entries.
		try {
			FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
			ObjectInputStream in = new ObjectInputStream(fis);
			tmp_nickname_list = (ArrayList<String>) in.readObject();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// With no saved entries (missing, empty or unreadable file) there is nothing to choose, so
		// the screen closes and opens the input screen directly. The rest of this method still
		// runs on the finishing activity.
		if (tmp_nickname_list.size() == 0) {
			finish();
			Intent intent = new Intent(RateCalcpage1Activity.this, RateCalcInputActivity.class);
			startActivity(intent);
		}

		for (int i = 0; i < tmp_nickname_list.size(); i++) {
			nickname_list.add(tmp_nickname_list.get(i).toString());
		}

		rateListView = (ListView) findViewById(android.R.id.list);
		adapter = new MyCustomAdapter(RateCalcpage1Activity.this, R.layout.list_item_ratecalc2, nickname_list);
		// getListView replaces the findViewById result. The new adapter replaces the one set in
		// onCreate, while the click and context menu listeners set there stay on the same
		// ListView.
		rateListView = getListView();
		rateListView.setAdapter(adapter);

	}

	/**
	 * Builds the list once and attaches the row click and long-press menu handlers; the annotation
	 * covers the unchecked casts of readObject results to ArrayList<String>.
	 */
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_calc_page1);

		// Sentinel at index 0. Its date part is empty, and its text is what the click handler, the
		// context menu and the adapter test for.
		nickname_list.add("Calculate a New Price||||####");

		// A missing file is not fatal here: tmp_nickname_list keeps its initial empty list and
		// only the sentinel shows, until onResume redirects.
		try {
			FileInputStream fis = openFileInput("usps_ratecalc_nicknames");
			ObjectInputStream in = new ObjectInputStream(fis);
			tmp_nickname_list = (ArrayList<String>) in.readObject();
			in.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		
		for (int i = 0; i < tmp_nickname_list.size(); i++) {
			nickname_list.add(tmp_nickname_list.get(i).toString());
		}

		rateListView = (ListView) findViewById(android.R.id.list);
		adapter = new MyCustomAdapter(RateCalcpage1Activity.this, R.layout.list_item_ratecalc2, nickname_list);
		rateListView = getListView();
		rateListView.setAdapter(adapter);

		rateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
				Bundle bundle = new Bundle();
				// Rows are told apart by their text, not their position: an entry containing this
				// phrase is treated as the sentinel.
				String tmp = parent.getItemAtPosition(pos).toString();

				if (tmp.contains("Calculate a New Price")) {
					// Launch parameter input activity
					Intent myIntent = new Intent(view.getContext(), RateCalcInputActivity.class);
					myIntent.putExtras(bundle);
					// When the user comes back, onResume reloads the nickname file, so a newly
					// saved calculation shows up in the list.
					startActivityForResult(myIntent, 100);
				} else {
					// Splits the entry on its two markers. Example: "Box||||x####P" has "||||" at
					// 3 and "####" at 8, giving the name substring(0,3) "Box", the date
					// substring(7,8) "x" and the type substring(12) "P".
					nicknameStr = tmp.substring(0, tmp.indexOf("||||"));
					dateCalculatedStr = tmp.substring(tmp.indexOf("||||") + 4, tmp.indexOf("####"));
					storeType = tmp.substring(tmp.indexOf("####") + 4);

					// Type "P" loads a price list and a disabled list; any other type loads
					// extra-service names and ids. Both branches also load _paramslist.
					if (storeType.equalsIgnoreCase("P")) {
						try {
							// Each saved entry's data lives in private files named by the nickname
							// plus a fixed suffix, so the nickname must be usable as a file name.
							FileInputStream fis = openFileInput(nicknameStr + "_mainlist");
							ObjectInputStream in = new ObjectInputStream(fis);
							items1 = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						try {
							FileInputStream fis = openFileInput(nicknameStr + "_disabledlist");
							ObjectInputStream in = new ObjectInputStream(fis);
							disabledlist = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						try {
							FileInputStream fis = openFileInput(nicknameStr + "_paramslist");
							ObjectInputStream in = new ObjectInputStream(fis);
							paramslist = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						// Only this branch passes the "action" value onlyDisplay and the saved
						// date string.
						bundle.putStringArrayList("pricelist", items1);
						bundle.putStringArrayList("disabledlist", disabledlist);
						bundle.putStringArrayList("paramslist", paramslist);
						bundle.putString("nickname", nicknameStr);
						bundle.putString("action", "onlyDisplay");
						bundle.putString("dateCalculatedStr", dateCalculatedStr);

						// Launch retrieve screen, data retrieved for saved
						// nickname
						Intent myIntent = new Intent(view.getContext(), RateCalcRetrieve1Activity.class);
						myIntent.putExtras(bundle);
						// Both retrieve screens are started with request code 2.
						startActivityForResult(myIntent, 2);

					} else {
						try {
							FileInputStream fis = openFileInput(nicknameStr + "_extraservicenamelist");
							ObjectInputStream in = new ObjectInputStream(fis);
							extraservicenamelist = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						try {
							FileInputStream fis = openFileInput(nicknameStr + "_extraserviceidlist");
							ObjectInputStream in = new ObjectInputStream(fis);
							extraserviceidlist = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}

						try {
							FileInputStream fis = openFileInput(nicknameStr + "_paramslist");
							ObjectInputStream in = new ObjectInputStream(fis);
							paramslist = (ArrayList<String>) in.readObject();
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (StreamCorruptedException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();

						}

						// This branch passes no action and no date, only the lists and the
						// nickname.
						bundle.putStringArrayList("extraservicenamelist", extraservicenamelist);
						bundle.putStringArrayList("extraserviceidlist", extraserviceidlist);
						bundle.putStringArrayList("paramslist", paramslist);
						bundle.putString("nickname", nicknameStr);

						// Launch retrieve screen, data retrieved for saved
						// nickname
						Intent myIntent = new Intent(view.getContext(), RateCalcRetrieve2Activity.class);
						myIntent.putExtras(bundle);
						startActivityForResult(myIntent, 2);
					}
				}
			}
		});

		rateListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		rateListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The menu is built from the row's displayed name (txtItem), which getView fills
				// with the part before "||||". The sentinel row therefore gets neither header nor
				// items, and no long-press menu opens for it.
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				String name = ((TextView) info.targetView.findViewById(R.id.txtItem)).getText().toString();

				if (name.contains("Calculate a New Price")) {
					// Do nothing
				} else {
					menu.setHeaderTitle(name);
					menu.add(1, MENU_RENAME, 0, "Rename");
					menu.add(1, MENU_DELETE, 1, "Delete");
				}
			}
		});

	}

	/**
	 * Handles Rename and Delete for a long-pressed saved row. The displayed name is stored in
	 * nickname before either dialog opens; each dialog's OK handler does the file work and ends by
	 * finishing and restarting this activity.
	 */
	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final TextView row = (TextView) info.targetView.findViewById(R.id.txtItem);
		nickname = row.getText().toString();

		switch (item.getItemId()) {
		case MENU_RENAME: {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.nickname_dialog,
					(ViewGroup) findViewById(R.id.layout_root));

			final EditText edittext = (EditText) layout.findViewById(R.id.editNickname);
			edittext.setSingleLine();
			// The current name shows as a hint, so the field starts empty and an untouched OK
			// falls into the empty-name alert.
			edittext.setHint(nickname);

			edittext.setBackgroundResource(R.drawable.blue_edit_text);
			edittext.setHighlightColor(Color.rgb(66, 158, 206));

			new AlertDialog.Builder(this).setView(layout).setTitle("Nickname").setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The empty-name alert, and the early return after a rejected name,
							// still close this dialog, because a standard AlertDialog button
							// dismisses it once its handler returns.
							if (edittext.getText().toString().length() != 0) {
								// Hide keyboard
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

								String nicknameNew = edittext.getText().toString();
								boolean taken = false;
								// The duplicate check starts at 1 to skip the sentinel and ignores
								// case. A match with the row's own name is allowed, so renaming
								// "box" to "BOX" passes, while a match with any other entry is
								// rejected.
								for (int i = 1; i < nickname_list.size(); i++) {
									String tmpAll = nickname_list.get(i).toString();
									String tmpName = tmpAll.substring(0, tmpAll.indexOf("||||"));
									if (tmpName.equalsIgnoreCase(nicknameNew) && !tmpName.equalsIgnoreCase(nickname)) {
										taken = true;
									}
								}
								// A name containing a path separator is rejected because the name
								// becomes part of private file names, and openFileOutput does not
								// accept names with a separator.
								if (taken || nicknameNew.indexOf(File.separatorChar) >= 0) {
									Inform.inform(RateCalcpage1Activity.this, "Alert!", "Please enter a different nickname");
									return;
								}
								row.setText(nicknameNew);

								// The matching entry is removed and then appended with its
								// date-and-type tail unchanged, so a renamed entry moves to the
								// end. Example: renaming "Box" in "Box||||x####P" to "Crate"
								// appends "Crate||||x####P".
								for (int i = 0; i < nickname_list.size(); i++) {
									String tmpAll = nickname_list.get(i).toString();
									String tmpStr1 = tmpAll.substring(0, tmpAll.indexOf("||||"));
									String tmpStr2 = tmpAll.substring(tmpAll.indexOf("||||"));

									if (tmpStr1.equalsIgnoreCase(nickname)) {
										nickname_list.remove(i);
										nickname_list.add(nicknameNew + tmpStr2);
									}
								}

								// All five per-name lists are read under the old name before any
								// file is deleted. Only some of these files exist for a given
								// type, and a read that finds no file leaves that field as it was.
								try {
									FileInputStream fis = openFileInput(nickname + "_mainlist");
									ObjectInputStream in = new ObjectInputStream(fis);
									items1 = (ArrayList<String>) in.readObject();
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								try {
									FileInputStream fis = openFileInput(nickname + "_disabledlist");
									ObjectInputStream in = new ObjectInputStream(fis);
									disabledlist = (ArrayList<String>) in.readObject();
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								try {
									FileInputStream fis = openFileInput(nickname + "_extraservicenamelist");
									ObjectInputStream in = new ObjectInputStream(fis);
									extraservicenamelist = (ArrayList<String>) in.readObject();
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								try {
									FileInputStream fis = openFileInput(nickname + "_extraserviceidlist");
									ObjectInputStream in = new ObjectInputStream(fis);
									extraserviceidlist = (ArrayList<String>) in.readObject();
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								try {
									FileInputStream fis = openFileInput(nickname + "_paramslist");
									ObjectInputStream in = new ObjectInputStream(fis);
									paramslist = (ArrayList<String>) in.readObject();
									in.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (StreamCorruptedException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}

								// Now add new nickname
								ArrayList<String> nickname_list_tmp = new ArrayList<String>();
								for (int i = 1; i < nickname_list.size(); i++) {
									nickname_list_tmp.add(nickname_list.get(i).toString());
								}

								// The nickname file is rewritten first; the old data files are
								// then deleted and the in-memory lists written under the new name.
								try {
									FileOutputStream fos = openFileOutput("usps_ratecalc_nicknames", MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(nickname_list_tmp);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								// Delete existing files
								deleteFile(nickname + "_mainlist");
								deleteFile(nickname + "_disabledlist");
								deleteFile(nickname + "_extraservicenamelist");
								deleteFile(nickname + "_extraserviceidlist");
								deleteFile(nickname + "_paramslist");

								// All five lists are written under the new name whatever the
								// entry's type, so after a rename the entry has a file for each
								// suffix.
								try {
									String filename = nicknameNew + "_mainlist";
									FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(items1);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									String filename = nicknameNew + "_disabledlist";
									FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(disabledlist);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									String filename = nicknameNew + "_extraservicenamelist";
									FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(extraservicenamelist);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									String filename = nicknameNew + "_extraserviceidlist";
									FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(extraserviceidlist);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								try {
									String filename = nicknameNew + "_paramslist";
									FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(paramslist);
									out.close();
								} catch (IOException e) {
									e.printStackTrace();
								}

								// Finishing and then starting this activity with CLEAR_TOP and
								// NEW_TASK makes onCreate and onResume read the rewritten nickname
								// file again.
								finish();
								Intent mainintent1 = new Intent(RateCalcpage1Activity.this, RateCalcpage1Activity.class);
								mainintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mainintent1);
								dialog.dismiss();
							} else {
								// Hide keyboard
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
								Inform.inform(RateCalcpage1Activity.this, "Alert!", "Please enter a nickname");
							}
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			break;
		}
		case MENU_DELETE: {

			new AlertDialog.Builder(this).setMessage("This item will be deleted.").setTitle("Delete item?")
					.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// The first and third loops only print the names before and after
							// removal to standard output; they change nothing.
							for (int i = 0; i < nickname_list.size(); i++) {
								String tmpStr = nickname_list.get(i).toString();
								tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));
								System.out.println("nickname_list(" + i + ") = " + tmpStr);
							}
							System.out.println("----------");

							// Removes only the first entry whose name matches ignoring case, then
							// stops. The sentinel at index 0 is not a candidate in practice
							// because its row opens no menu.
							for (int i = 0; i < nickname_list.size(); i++) {
								String tmpStr = nickname_list.get(i).toString();
								tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));
								System.out.println("nickname_list(" + i + ") = " + tmpStr);
								if (tmpStr.equalsIgnoreCase(nickname)) {
									nickname_list.remove(i);
									break;
								}
							}
							System.out.println("---------");

							for (int i = 0; i < nickname_list.size(); i++) {
								String tmpStr = nickname_list.get(i).toString();
								tmpStr = tmpStr.substring(0, tmpStr.indexOf("||||"));
								System.out.println("nickname_list(" + i + ") = " + tmpStr);
							}

							// All five suffixes are deleted whatever the entry's type;
							// Context.deleteFile returns false for a file that does not exist
							// rather than failing.
							deleteFile(nickname + "_mainlist");
							deleteFile(nickname + "_disabledlist");
							deleteFile(nickname + "_extraservicenamelist");
							deleteFile(nickname + "_extraserviceidlist");
							deleteFile(nickname + "_paramslist");

							ArrayList<String> nickname_list_tmp = new ArrayList<String>();
							nickname_list_tmp.clear();
							// Copies from index 1 so the sentinel is not saved. Deleting the last
							// entry writes an empty list, and the restarted screen's onResume then
							// opens the input screen.
							for (int i = 1; i < nickname_list.size(); i++) {
								nickname_list_tmp.add(nickname_list.get(i).toString());
							}

							try {
								FileOutputStream fos = openFileOutput("usps_ratecalc_nicknames", MODE_PRIVATE);
								ObjectOutputStream out = new ObjectOutputStream(fos);
								out.writeObject(nickname_list_tmp);
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

							finish();
							Intent mainintent = new Intent(RateCalcpage1Activity.this, RateCalcpage1Activity.class);
							mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mainintent);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			break;
		}
		default:
			// Any other menu id goes to the superclass, and its result is returned.
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	/**
	 * Draws each entry as a name line and a date line parsed from the stored string. The sentinel
	 * row gets a blue background, larger white text and a white chevron.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		private Context context;
		private List<String> objects;

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<String> nodes) {
			super(context, textViewResourceId, nodes);
			this.context = context;
			this.objects = nodes;
		}

		/**
		 * A new row is inflated on every call and convertView is not reused, so the sentinel's
		 * colours never carry over into another row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.list_item_ratecalc2, parent, false);
			String content = objects.get(position).toString();

			TextView nickname = (TextView) row.findViewById(R.id.txtItem);
			TextView dateCalculated = (TextView) row.findViewById(R.id.txtItem1);
			ImageView chevronicon = (ImageView) row.findViewById(R.id.chevronicon);

			if (content.contains("Calculate a New Price")) {
				row.setBackgroundColor(Color.rgb(30, 144, 255));
				nickname.setTextColor(Color.WHITE);
				nickname.setTextSize(20f);
				chevronicon.setImageResource(R.drawable.chevron_white);
			}

			// Assigns the activity's nicknameStr field, since the adapter has no field of that
			// name. For the sentinel the date is empty because "####" follows "||||" directly, so
			// indexOf("||||")+4 equals indexOf("####").
			nicknameStr = content.substring(0, content.indexOf("||||"));
			String dateCalculatedforRow = content.substring(content.indexOf("||||") + 4, content.indexOf("####"));

			nickname.setText(nicknameStr);
			dateCalculated.setText(dateCalculatedforRow);

			return row;
		}
	}

	/**
	 * Both options menu hooks are overridden with empty bodies, so this screen adds no options
	 * menu items of its own.
	 */
	@Override
	public void createOptionsMenu(Menu menu) {
	}

	@Override
	public void optionsMenuClick(MenuItem item) {
	}

}
