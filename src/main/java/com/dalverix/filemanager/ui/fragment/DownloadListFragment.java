/*
 * An empty class with no fields, methods or supertype beyond Object.
 */
package com.dalverix.filemanager.ui.fragment;

public class DownloadListFragment {
}
