/*
 * Holds a Koin container and a string-keyed map of instance objects.
 */
package app.di

import org.koin.core.Koin

class InstanceRegistry(private val _koin: Koin) {
    private val instances: HashMap<String, Any> = HashMap()
}
