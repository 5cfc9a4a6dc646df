/*
 * Builds the Koin module for the live chat, using the app context for its notification classes.
 * Almost every entry is a single, shared for the life of the container. The header and rating
 * entries are factories under named qualifiers, so each lookup builds a fresh reducer inside its
 * own ReducerViewModel. Constructor arguments are resolved by type through get(), so each type
 * that is requested needs exactly one definition here or in SdkKoin.
 */
package di

import M6.AppCoroutineScope
import M6.DispatcherProvider
import android.content.Context
import app.chat.ChatSessionManager
import app.chat.TypingIndicatorSender
import app.chat.repository.ChatDatastore
import app.chat.repository.ChatEventMapper
import app.chat.repository.ChatEventRepository
import app.chat.repository.ChatIdGenerator
import app.chat.repository.ChatRepository
import app.chat.repository.UserRepository
import app.notification.NotificationDisplayer
import app.push.ConversationPushHandler
import app.push.PushRouter
import chat.foreground.ChatActivityForegroundStatusMonitor
import chat.header.ChatHeaderReducer
import chat.notification.ChatNotificationDisplayer
import chat.notification.NotificationFactory
import chat.push.ChatEndedHandler
import chat.push.ChatInactivityHandler
import chat.rating.ChatRatingReducer
import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import conversation.ConversationRepository
import logging.Logger
import mvi.ExceptionReporter
import mvi.MviCoroutineConfig
import mvi.ReducerViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The live chat's part of the help screens' container ([SdkKoin]): the chat server and store, the chat's
 * session, the header's and rating's state holders, and the push and notification handlers.
 */
fun chatModule(appContext: Context): Module = module {
    // Order of definitions is free, because Koin resolves get() when an instance is first built,
    // not while the module is declared.
    single { ChatDatabase() }
    single { ChatEventDao(get()) }
    single { AttachmentDao(get()) }
    single { UnfurledMediaDao(get()) }
    single { ChatApiClient() }
    single { ChatDatastore() }
    single { UserRepository(get()) }
    single { ChatEventMapper() }
    single { ChatIdGenerator() }
    single { ChatEventRepository(get(), get(), get(), get(), get(), get(), get()) }
    single { ChatRepository(get(), get(), get()) }
    single { ChatSessionManager(get()) }
    single { TypingIndicatorSender(get(), get(), get()) }
    single { ConversationRepository(get()) }
    // One coroutine config for the reducers; failures reported from their coroutines are logged
    // under the given tag.
    single { MviCoroutineConfig(DispatcherProvider(), AppCoroutineScope(), ExceptionReporter { tag, _, e -> Logger.error(e, tag) }) }
    // A factory, so screens asking for this name never share header state.
    factory(named("CV_CHAT_HEADER")) { ReducerViewModel(ChatHeaderReducer(get(), get())) }
    // ChatRatingReducer gets the coroutine config, the chat API client and the chat datastore, in
    // that order.
    factory(named("CV_CHAT_RATING")) { ReducerViewModel(ChatRatingReducer(get(), get(), get())) }
    single { ChatActivityForegroundStatusMonitor() }
    single { ChatNotificationDisplayer(appContext) }
    single { NotificationDisplayer(appContext) }
    single { NotificationFactory() }
    // Two different classes are named ChatPushHandler, so both are written with their packages;
    // each is its own single, looked up by its own type.
    single { chat.push.ChatPushHandler(get(), get(), get(), get()) }
    single { ChatEndedHandler(get(), get(), get(), get()) }
    single { ChatInactivityHandler(get(), get(), get()) }
    single { app.push.ChatPushHandler(get(), get(), get(), get()) }
    single { ConversationPushHandler(get()) }
    single { PushRouter(get(), get()) }
}
