package com.selnelor.cameralib.utils.okhttp.retrofit;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArrayMap;

import io.reactivex.disposables.Disposable;

/**
 * Process-wide map with one disposable per tag. A second add with the same tag replaces the entry
 * without calling dispose() on the old one.
 */
public class RxActionManagerImpl implements RxActionManager<Object>{
    private ArrayMap<Object, Disposable> mMaps=new ArrayMap<>();
    
    private static volatile RxActionManagerImpl mInstance =null;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private RxActionManagerImpl(){

    }

    /**
     * Double-checked locking; volatile keeps other threads from seeing a partly built instance.
     */
    public static RxActionManagerImpl getInstance(){
        if(mInstance==null){
            synchronized (RxActionManagerImpl.class){
                if(mInstance==null){
                    mInstance=new RxActionManagerImpl();
                }
            }
        }
        return mInstance;
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void add(Object tag, Disposable disposable) {
        mMaps.put(tag,disposable);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void cancel(Object tag) {
        if(mMaps.isEmpty()){
            return;
        }
        // Unknown tags are ignored. dispose() is called only while isDisposed() is false, and the tag is dropped
        // either way.
        if(mMaps.get(tag)==null){
            return;
        }
        if(!mMaps.get(tag).isDisposed()){
            mMaps.get(tag).dispose();
        }
        mMaps.remove(tag);
    }
    
    /**
     * An unknown tag reports true, the same as a disposed one.
     */
    public boolean isDisposed(Object tag){
        if(mMaps.isEmpty() || mMaps.get(tag)==null){
            return true;
        }
        return mMaps.get(tag).isDisposed();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void remove(Object tag) {
        // Drops the tag without calling dispose() on its entry, unlike cancel.
        if(!mMaps.isEmpty()){
            mMaps.remove(tag);
        }
    }


}
