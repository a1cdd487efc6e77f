/*
 * Keeps a sectioned transfer list in step with its adapter and the local file table. allBeans
 * holds an optional error section (a title row, then errBeans) followed by an optional downloading
 * section (a title row, then downBeans). Each method edits the section list and allBeans together,
 * sends matching adapter notifications, and hands database writes to the thread pool. Moving a
 * file between sections is a removal followed by an insertion; the methods that change the lists
 * are synchronized on the singleton, and nested calls reenter the same lock.
 */
package com.dalverix.filemanager.manager;

import com.dalverix.filemanager.adapter.FileTransmissionAdapter;
import com.dalverix.filemanager.executor.ThreadPoolManager;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;

import java.util.List;

public class FileTransmissionDtaManager {

    private static final FileTransmissionDtaManager fileTran = new FileTransmissionDtaManager();

    private FileTransmissionDtaManager(){}

    public  static FileTransmissionDtaManager getInstance(){
        return  fileTran;
    }

    /**
     * Expects the error section at the top, so the file's index in errBeans is p minus 1 for the
     * title row. Removing the last error also drops the title at p-1, and rows 0 and 1 are
     * reported removed. Exceptions are caught and printed, leaving the lists as far as they got.
     */
    public synchronized void deleteError (List<FileTable> errBeans, List<FileTable> allBeans,
                                          final FileTransmissionAdapter adapter,FileTable mFileTable){

        try{
            int p = calculateP(allBeans,mFileTable);
            if(p != -1){

                if(errBeans.size() == 1 ){
                    errBeans.clear();
                    allBeans.remove(p);
                    allBeans.remove(p-1);
                    adapter.notifyItemRangeRemoved(0,2);
                }else{
                    errBeans.remove(p - 1);
                    allBeans.remove(p);
                    adapter.notifyItemRemoved(p);
                    adapter.notifyItemChanged(0);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The list changes at once under the lock, while the database delete runs later on the pool.
     */
    public  synchronized void deleteErrorAndNotifyDB  (List<FileTable> errBeans, List<FileTable> allBeans,
                                        final FileTransmissionAdapter adapter, final FileTable fileTable){
        try {
            deleteError(errBeans,allBeans,adapter,fileTable);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileDaoManager.getInstance().delete(fileTable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves a failed file into the downloading section with status -2, first appending a new
     * downloading title if that section was empty.
     */
    public synchronized void errorInsertDownload(List<FileTable> errBeans, List<FileTable> allBeans,
                                       List<FileTable> downBeans, FileTransmissionAdapter mAdapter,
                                       final FileTable fileTable){
        deleteError(errBeans, allBeans,mAdapter,fileTable);

        if(downBeans.isEmpty()){
            allBeans.add(createDownloadingTitle());
            fileTable.setDownStatus(-2);
            downBeans.add(fileTable);
            allBeans.add(fileTable);
            mAdapter.notifyItemRangeInserted(allBeans.size()-2,2);
        }else{
            fileTable.setDownStatus(-2);
            downBeans.add(fileTable);
            allBeans.add(fileTable);
            mAdapter.notifyItemInserted(allBeans.size()-1);
            // errBeans.size() + 1 is the downloading title's row while errors remain; two errors
            // put it at row 3.
            if(!errBeans.isEmpty()) {
                mAdapter.notifyItemChanged(errBeans.size() + 1);
            }
        }
        mAdapter.notifyItemChanged(0);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileDaoManager.getInstance().update(fileTable);
            }
        });

    }

    /**
     * The index in downBeans subtracts the rows above it. With two errors, allBeans is [title, e0,
     * e1, title, d0, d1], so d1 at p 5 maps to 5 - 2 - 2 = 1. With no errors, d1 sits at p 2 and
     * maps to 2 - 0 - 1 = 1. A file that is not found (p -1) changes nothing.
     */
    public synchronized void downloadCompleteDelete(List<FileTable> errBeans, List<FileTable> allBeans,
                                       List<FileTable> downBeans, FileTransmissionAdapter mAdapter,FileTable mFileTable){

        int p = calculateP(allBeans,mFileTable);

        if(p != -1){

            // Removing the last download also removes its title row at p-1.
            if(downBeans.size() == 1 ){
                downBeans.clear();
                allBeans.remove(p);
                allBeans.remove(p-1);
                mAdapter.notifyItemRangeRemoved(p-1,2);
            }else{
                allBeans.remove(p);
                downBeans.remove(p-errBeans.size()-(errBeans.isEmpty()?1:2));
                mAdapter.notifyItemRemoved(p);
                // Refreshes the downloading title row, which is row 0 without errors and otherwise
                // comes right after the error section.
                mAdapter.notifyItemChanged(errBeans.isEmpty()?0:errBeans.size()+1);

            }
        }

    }
    public  synchronized void deleteDownloadingBean (List<FileTable> errBeans, List<FileTable> allBeans,
                                                   List<FileTable> downBeans, FileTransmissionAdapter mAdapter,
                                                   final FileTable fileTable){
        downloadCompleteDelete(errBeans,allBeans,downBeans,mAdapter,fileTable);
         ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileDaoManager.getInstance().delete(fileTable);
            }
        });
    }

    /**
     * Moves a file out of the downloading section and puts it first in the error section with
     * status 3, creating the error title at row 0 when none exists.
     */
    public synchronized void downloadInsertError(List<FileTable> errBeans, List<FileTable> allBeans,
                                       List<FileTable> downBeans, FileTransmissionAdapter mAdapter,final FileTable fileTable){
        downloadCompleteDelete(errBeans,allBeans,downBeans,mAdapter,fileTable);

        if(errBeans.isEmpty()){

            allBeans.add(0,createErrorTitle());
            fileTable.setDownStatus(3);
            errBeans.add(0,fileTable);
            allBeans.add(1,fileTable);
            mAdapter.notifyItemRangeInserted(0,2);
        }else{
            fileTable.setDownStatus(3);
            errBeans.add(0,fileTable);
            allBeans.add(1,fileTable);
            mAdapter.notifyItemInserted(1);
            mAdapter.notifyItemChanged(0);
        }
        if(!downBeans.isEmpty()) {
            mAdapter.notifyItemChanged(errBeans.size() + 1);
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileDaoManager.getInstance().update(fileTable);
            }
        });

    }

    /**
     * Title rows carry status -3 and fixed file ids: -2 for the error title and -3 for the
     * downloading title.
     */
    public FileTable createErrorTitle(){
        FileTable tab4 = new FileTable();
        tab4.setItemType(2);
        tab4.setDownStatus(-3);
        tab4.setFileId(-2L);
        return  tab4;
    }

    public FileTable createDownloadingTitle(){
        FileTable tab3 = new FileTable();
        tab3.setItemType(3);
        tab3.setDownStatus(-3);
        tab3.setFileId(-3L);
        return tab3;
    }

    /**
     * Scans linearly and returns the first index whose file id equals the target's, or -1 when no
     * row matches.
     */
    private int calculateP(List<FileTable> beanList, FileTable mBean){
        int flag = -1;

        for(int i = 0;i<beanList.size();i++){
            if(beanList.get(i).getFileId()==mBean.getFileId()){
                flag = i;
                break;
            }
        }
        return  flag;
    }

}
