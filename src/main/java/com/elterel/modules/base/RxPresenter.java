package com.elterel.modules.base;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base that keeps its subscriptions and disposes of them when the view goes. The view
 * is an RxAppCompatActivity or RxFragment, whose lifecycle the requests are bound to.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable;

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }

    @SuppressWarnings("unchecked")
    public LifecycleProvider<ActivityEvent> getActivityLifecycleProvider() {
        return (LifecycleProvider<ActivityEvent>) mView;
    }

    @SuppressWarnings("unchecked")
    public LifecycleProvider<FragmentEvent> getFragmentLifecycleProvider() {
        return (LifecycleProvider<FragmentEvent>) mView;
    }
}
