package di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Injects from the help screens' container ([SdkKoin]).
 */
interface SdkKoinComponent : KoinComponent {
    override fun getKoin(): Koin = SdkKoin.koin
}

/** The help-desk files' other name for [SdkKoinComponent]. */
typealias AppKoinComponent = SdkKoinComponent

/** The chat views' other names for [SdkKoinComponent]. */
typealias BeaconKoinComponent = SdkKoinComponent
typealias InjectableComponent = SdkKoinComponent
