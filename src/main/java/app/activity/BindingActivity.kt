/*
 * Connects a ViewModel from ViewModelProviders to data binding, a state stream and an options
 * menu. onCreate sets the bound content view, subscribes to the view model and only then passes it
 * the intent, so any state produced while handling the intent has a subscriber. Each state shows
 * its toast, is rendered, and calls onFirstStateLoaded once. Subscriptions made through
 * observeData end in onDestroy, and stopDisposables is emptied in onStop. The options menu holder
 * is cached and rebuilt after invalidateOptionsMenu.
 */
package app.activity

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import app.menu.OptionsMenuHolder
import app.rx.observeInMain
import app.rx.subscribeObserver
import com.fenvolia.common.InvalidableValueDelegate
import com.fenvolia.common.Util
import com.fenvolia.common.addDisposable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BindingActivity<TViewModel : ViewModel,TDataBinding : ViewDataBinding,TViewModelState : ViewModelState>: AppCompatActivity() where TViewModel : StateViewModel<TViewModelState>,TViewModel : LifecycleObserver {
    private lateinit var dataBinding: TDataBinding
    protected val stopDisposables by lazy { CompositeDisposable() }
    protected val destroyDisposables by lazy { CompositeDisposable() }
    /**
     * The first access fetches the view model and registers it as an observer of this activity's
     * lifecycle.
     */
    open val viewModel: TViewModel by lazy {  ViewModelProviders.of(this).get(getViewModelClass()).apply {
        lifecycle.addObserver(this)
    } }
    private var firstStateHandled = false
    private var handlingState = false

    protected abstract fun getViewModelClass(): Class<TViewModel>
    protected abstract fun getLayoutResId(): Int
    protected abstract fun render(state: TViewModelState)


    protected val self by lazy { this }
    protected abstract fun onFirstStateLoaded()
    /**
     * onFirstStateLoaded runs only after the first state has been rendered. Later states only
     * toast and render.
     */
    private fun handleState(state: TViewModelState) {
        handlingState = true
        state.toast()?.let {
            Util.showToast(this, it.text())
        }

        render(state)

        if(!firstStateHandled)
            onFirstStateLoaded()

        firstStateHandled = true
        handlingState = false
    }

    protected fun getDataBinding(): TDataBinding {
        return dataBinding
    }

    protected open fun observeViewModel(model: TViewModel) {
        model.stateObservable.observeData { handleState(it) }
    }

    /**
     * Starts from viewModel.menuItems() and adds every options item.
     */
    protected fun createOptionsMenuHolder(): OptionsMenuHolder {
        return OptionsMenuHolder(viewModel.menuItems()).apply {
            add(*viewModel.optionsItems().toTypedArray())
        }
    }


    private val optionsMenuNotNull by InvalidableValueDelegate { createOptionsMenuHolder() }

    /**
     * Invalidating before super makes the next menu callback build a new holder from the view
     * model's current items.
     */
    override fun invalidateOptionsMenu() {
        optionsMenuNotNull.valid = false
        super.invalidateOptionsMenu()
    }

    protected override fun onStart() {
        super.onStart()
    }

    // Observes on the main thread; the subscription is disposed in onDestroy
    protected fun <T> Observable<T>.observeData(observer: (T) -> Unit): Disposable {
        return destroyDisposables.addDisposable(observeInMain().subscribeObserver(observer))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        dataBinding = DataBindingUtil.setContentView(this, getLayoutResId())

        observeViewModel(viewModel)

        viewModel.handleIntent(intent)
    }
    /**
     * A menuResToAdd of 0 means there is nothing to inflate, and returning false leaves the menu
     * hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return optionsMenuNotNull.value.let {
            if (it.menuResToAdd != 0) {
                menuInflater.inflate(it.menuResToAdd, menu)
                optionsMenuNotNull.value.onCreateOptionsMenu(menu)
                true
            } else {
                false
            }
        }
    }
    /**
     * Once disposed, the composite disposes anything added later, so observeData subscriptions do
     * not outlive the activity.
     */
    override fun onDestroy() {
        destroyDisposables.dispose()
        super.onDestroy()
    }

    /**
     * The holder is notified first, and the result still comes from the platform's handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        optionsMenuNotNull.value.onOptionItemSelected(item)
        return super.onOptionsItemSelected(item)
    }
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        optionsMenuNotNull.value.optionsItems.forEach {
            it.onPrepareOptionsMenu(menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }
    override fun onStop() {
        // Cleared, not disposed, so the set takes new subscriptions after a restart.
        stopDisposables.clear()
        super.onStop()
    }
}
