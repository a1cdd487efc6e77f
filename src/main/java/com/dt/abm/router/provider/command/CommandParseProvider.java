package com.dt.abm.router.provider.command;

import android.app.Activity;
import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.router.provider.command.service.MaterialCommandBean;
import com.dt.abm.router.provider.command.service.MaterialCommandService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class CommandParseProvider extends ICommonPageProvider {

    /**
     * Route path constant; this class never reads it.
     */
    public static final String COMMAND_PARSE = "/command/parse";

    private MaterialCommandService mApi;

    /**
     * Set in onNext on the main thread and checked in executeMaterialCommand, which runs on the UI
     * thread too.
     */
    private MaterialCommandDialog commandDialog;

    public CommandParseProvider() {
        mApi = ApiClient.getInstance().create(MaterialCommandService.class);
    }

    @Override
    public void doJump(String url) {
        if (ACGAppProduct.current().isOverseas()) {
            return;
        }
        // The clipboard read runs on the UI thread after a 500 ms delay, not at call time.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CharSequence charSequence = ClipboardUtils.getText();
                    String text = charSequence.toString();
                    if (!TextUtils.isEmpty(text) && text.contains("#小程序://")) {
                        // Clearing first means a later doJump will not resolve the same text
                        // again.
                        ClipboardUtils.clear();
                        executeMaterialCommand(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }, 500);
    }

    private void executeMaterialCommand(String command) {
        // An open dialog is closed before the lookup, even if the lookup then yields nothing.
        if (commandDialog != null && commandDialog.isShowing()) {
            commandDialog.dismiss();
        }
        mApi.getGoodsIdMapping(command).flatMap(new Function<WrapperRespEntity<String>, ObservableSource<WrapperRespEntity<MaterialCommandBean>>>() {
            @Override
            public ObservableSource<WrapperRespEntity<MaterialCommandBean>> apply(WrapperRespEntity<String> stringWrapperRespEntity) throws Exception {
                // Only a code-0 mapping with a non-empty ID leads to the detail request. Otherwise
                // Observable.empty() completes without onNext, so no dialog appears.
                if (stringWrapperRespEntity.getCode() == 0 && !TextUtils.isEmpty(stringWrapperRespEntity.data)) {
                    return mApi.getMaterialDetail(stringWrapperRespEntity.data);
                }
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WrapperRespEntity<MaterialCommandBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WrapperRespEntity<MaterialCommandBean> materialCommandBeanWrapperRespEntity) {
                        Activity topActivity = UIStackHelper.getInstance().getStackTopActivity(Collections.emptyList());
                        // The top activity is checked again after the network round trip, since it
                        // may have gone away.
                        if (topActivity == null || topActivity.isDestroyed()) {
                            return;
                        }
                        // The detail response's code is not checked, and its data is passed on as
                        // received.
                        commandDialog = new MaterialCommandDialog(topActivity,materialCommandBeanWrapperRespEntity.data);
                        commandDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
