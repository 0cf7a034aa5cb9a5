package app.base2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import modules.ActivityModule

/**
 * Base of the screens built around one BaseViewModel: onCreate shows layoutRes, lets the screen
 * set up its views, then hands it its view model (onViewModelBound). modules are the activity
 * modules the screen's parts are made with.
 */
abstract class ViewModelActivity : AppCompatActivity() {

    abstract val layoutRes: Int

    abstract val modules: List<ActivityModule>

    abstract fun getViewModel(): BaseViewModel

    abstract fun onViewModelBound(viewModel: BaseViewModel)

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        setupViews()
        onViewModelBound(getViewModel())
    }
}
