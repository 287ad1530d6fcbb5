// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves: runtime
// permission requests made through a headless fragment, with the answers as Observables.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {

    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /** For each upstream item, asks for the permissions and emits true only if all are granted. */
    fun <T> ensure(vararg permissions: String): ObservableTransformer<T, Boolean> =
        ObservableTransformer { trigger ->
            request(trigger, permissions).buffer(permissions.size)
                .flatMap { answers ->
                    if (answers.isEmpty()) Observable.empty()
                    else Observable.just(answers.all { it.granted })
                }
        }

    /** Asks for the permissions and emits one Permission per permission. */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        request(Observable.just(Unit), permissions)

    /** Asks for the permissions and emits one Permission for all of them together. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        request(Observable.just(Unit), permissions).buffer(permissions.size)
            .flatMap { answers ->
                if (answers.isEmpty()) Observable.empty()
                else Observable.just(
                    Permission(
                        answers.joinToString(", ") { it.name },
                        answers.all { it.granted },
                        answers.any { it.shouldShowRequestPermissionRationale }
                    )
                )
            }

    /**
     * Unlike RxPermissions, which throws IllegalArgumentException when no permission is given,
     * this stub lets requestEach with no permissions emit nothing and complete.
     */
    private fun request(trigger: Observable<*>, permissions: Array<out String>): Observable<Permission> =
        trigger.flatMap { requestNow(permissions) }

    private fun requestNow(permissions: Array<out String>): Observable<Permission> {
        val fragment = headlessFragment()
        val answers = ArrayList<Observable<Permission>>()
        val toAsk = ArrayList<String>()
        for (name in permissions) {
            // RxPermissions answers a permission that device policy has revoked at once, as denied
            // and without a rationale, and never asks the system for it. This stub checks only
            // whether the permission is granted, so a revoked one is asked for like any other.
            if (fragment.isGranted(name)) {
                answers.add(Observable.just(Permission(name, true, false)))
                continue
            }
            val subject = fragment.subjects.getOrPut(name) {
                toAsk.add(name)
                PublishSubject.create()
            }
            answers.add(subject)
        }
        if (toAsk.isNotEmpty()) fragment.ask(toAsk.toTypedArray())
        return Observable.concat(Observable.fromIterable(answers))
    }

    private fun headlessFragment(): RxPermissionsFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

/** Has no view; asks the system for permissions and passes the answers to waiting subjects. */
class RxPermissionsFragment : Fragment() {

    internal val subjects = HashMap<String, PublishSubject<Permission>>()

    internal fun isGranted(name: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), name) == PackageManager.PERMISSION_GRANTED

    @Suppress("DEPRECATION")
    internal fun ask(names: Array<String>) {
        requestPermissions(names, REQUEST_CODE)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        permissions.forEachIndexed { i, name ->
            val subject = subjects.remove(name) ?: return@forEachIndexed
            val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            subject.onNext(Permission(name, granted, shouldShowRequestPermissionRationale(name)))
            subject.onComplete()
        }
    }

    private companion object {
        const val REQUEST_CODE = 42
    }
}
