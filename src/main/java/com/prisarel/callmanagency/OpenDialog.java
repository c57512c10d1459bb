package com.prisarel.callmanagency;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog that browses folders for an MP3 file. It opens in the Download folder. A tap on a
 * folder opens it ("../" goes up), a tap on a file selects it. The OK button hands the folder
 * (ending in "/") and the file name to the file-selected listener, with an empty name when no file
 * is selected; the cancel button calls the canceled listener with null.
 */
public class OpenDialog
{
    private static final String PARENT_DIR = "../";

    private final Context _oContext;
    private OpenDialogOnFileSelectedListener _onFileSelected = null;
    private OpenDialogOnNotifyEventListener _onCanceled = null;
    private OpenDialogOnPathChangedListener _onPathChanged = null;

    private String _sTitle = "";
    private String _sOkText;
    private String _sCancelText;

    private String _sPath;
    private String _sSelectedFileName = "";
    private final List<String> _alItems = new ArrayList<>();
    private ArrayAdapter<String> _adapter = null;
    private ListView _listView = null;

    public OpenDialog(Context oContext)
    {
        _oContext = oContext;
        _sOkText = oContext.getString(android.R.string.ok);
        _sCancelText = oContext.getString(android.R.string.cancel);
        _sPath = ToolsClass.InfoGetExternalStoragePath11();
        if (!_sPath.endsWith("/")) _sPath += "/";
    }

    public void setOnFileSelected(OpenDialogOnFileSelectedListener listener) { _onFileSelected = listener; }
    public void setOnCanceled(OpenDialogOnNotifyEventListener listener) { _onCanceled = listener; }
    public void setOnPathChanged(OpenDialogOnPathChangedListener listener) { _onPathChanged = listener; }

    public void setCaption(String sTitle, String sOkText, String sCancelText)
    {
        _sTitle = sTitle;
        _sOkText = sOkText;
        _sCancelText = sCancelText;
    }

    public void Show()
    {
        _listView = new ListView(_oContext);
        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        _adapter = new ArrayAdapter<>(_oContext, android.R.layout.simple_list_item_single_choice, _alItems);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sItem = _alItems.get(position);
                if (sItem.equals(PARENT_DIR)) {
                    _ChangePath(new File(_sPath).getParent() + "/");
                } else if (sItem.endsWith("/")) {
                    _ChangePath(_sPath + sItem);
                } else {
                    _sSelectedFileName = sItem;
                }
            }
        });

        _ReadItems();

        new AlertDialog.Builder(_oContext)
                .setTitle(_sTitle)
                .setView(_listView)
                .setPositiveButton(_sOkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (_onFileSelected != null) _onFileSelected.onSelected(_sPath, _sSelectedFileName);
                    }
                })
                .setNegativeButton(_sCancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (_onCanceled != null) _onCanceled.onNotify(null);
                    }
                })
                .show();
    }

    /**
     * Opening another folder drops the file selection.
     */
    private void _ChangePath(String sPath)
    {
        _sPath = sPath.replace("//", "/");
        _sSelectedFileName = "";
        _listView.clearChoices();
        _ReadItems();
        if (_onPathChanged != null) _onPathChanged.onChanged(_sPath);
    }

    /**
     * "../" (unless at the top), then the folders, then the MP3 files, each by name. Hidden entries
     * and a folder that cannot be read give nothing.
     */
    private void _ReadItems()
    {
        List<String> alDirs = new ArrayList<>();
        List<String> alFiles = new ArrayList<>();
        File[] files = new File(_sPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(".")) continue;
                if (file.isDirectory()) alDirs.add(file.getName() + "/");
                else if (file.getName().toLowerCase().endsWith(".mp3")) alFiles.add(file.getName());
            }
        }
        Collections.sort(alDirs, String.CASE_INSENSITIVE_ORDER);
        Collections.sort(alFiles, String.CASE_INSENSITIVE_ORDER);

        _alItems.clear();
        if (new File(_sPath).getParent() != null) _alItems.add(PARENT_DIR);
        _alItems.addAll(alDirs);
        _alItems.addAll(alFiles);
        _adapter.notifyDataSetChanged();
    }
}
