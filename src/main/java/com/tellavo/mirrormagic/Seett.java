/*
 * Shows a list built from a string-array resource and, when the first row is tapped, opens a
 * single-choice dialog for picking a camera. A pick writes the static MirrorHome.cameraID at once,
 * so OK and Cancel both just close the dialog and neither one reverts the pick. The front choice
 * is accepted only when MirrorHome.cameraCount is 2; otherwise a toast appears and cameraID keeps
 * its old value.
 */
package com.tellavo.mirrormagic;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Spinner;
import android.widget.Toast;

public class Seett extends ListActivity {
	final Context context = this;
	ArrayAdapter<String> adapter;

	private Gallery gallery;
	private Spinner camera_sp;
	private Button button;
	private int selectedItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] listTitleArray = getResources().getStringArray(
				R.array.adobe_products);

		final CharSequence[] cameraChoices = { "Front Camera", "Back Camera" };

		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				listTitleArray));
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first row opens anything; taps on every other position are ignored.
				if (position == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(Seett.this);
					alert.setIcon(R.drawable.ic_launcher);
					alert.setTitle("Select one Digit");
					// Resetting to -1 opens the dialog with no choice checked, whatever was picked
					// the last time.
					selectedItem = -1;
					alert.setSingleChoiceItems(cameraChoices, selectedItem,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									selectedItem = whichButton;

									if (whichButton == 0) {
										// The front camera maps to ID 1 and the back camera to ID
										// 0. Any count other than 2 is treated as having no front
										// camera.
										if (MirrorHome.cameraCount == 2) {
											MirrorHome.cameraID = 1;
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Front Camera Not avilable",
													Toast.LENGTH_SHORT).show();
										}
									}
									if (whichButton == 1) {
										MirrorHome.cameraID = 0;
									}

								}
							});
					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Canceled.
								}
							});
					AlertDialog dialog = alert.create();
					dialog.show();
				}
			}
		});

	}

}
