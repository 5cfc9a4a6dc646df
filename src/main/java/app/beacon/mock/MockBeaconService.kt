/*
 * Stands in for the Beacon backend by implementing BeaconService with canned answers instead of
 * network calls. Most methods first suspend for a fixed pause through delayBriefly, then either
 * return a literal or parse one of the JSON strings held in the companion object with the injected
 * parser. Nothing is stored between calls, so every call ignores its arguments and gives back the
 * same data. The two token methods skip the pause and have a literal fallback. Most parsing
 * methods use `!!`, so a fixture the parser cannot map throws a NullPointerException instead of
 * returning a partial object.
 */
package app.beacon.mock

import app.conversation.AttachmentFile
import app.conversation.ConversationDraft
import serialization.JsonParser
import serialization.parse
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestion
import com.melvinia.beacon.internal.core.model.ArticleSuggestionsResponseApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.domain.model.AgentsApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomFieldApi
import com.melvinia.beacon.internal.domain.model.CustomerStatus
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.internal.domain.model.TokenApi
import com.melvinia.beacon.model.BeaconUser
import kotlinx.coroutines.delay

/**
 * The parser is the only dependency and the only state the class holds. Every JSON-backed method
 * passes one of the companion fixtures through it with an explicit type argument, so a fixture and
 * its target type must stay in step when a model class changes.
 */
class MockBeaconService(private val parser: JsonParser) : BeaconService {

    /**
     * Waits, then parses the configuration fixture. The `!!` turns a null parse result into a
     * NullPointerException that is raised after the pause.
     */
    override suspend fun getBeaconConfig(): BeaconConfigApi {
        delayBriefly()
        return parser.parse<BeaconConfigApi>(beaconConfigJson)!!
    }

    /**
     * The id is ignored and there is no pause. The Elvis fallback covers a null parse result and a
     * null token field alike, so this method cannot fail on fixture problems the way the `!!`
     * methods can.
     */
    override suspend fun getChatToken(id: String): String {
        val token = parser.parse<TokenApi>(tokenJson)
        return token?.token ?: "chat_token"
    }

    suspend fun deleteConversation(id: String) {
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * Reports success for any id once the pause is over. No session state exists to reset.
     */
    suspend fun resetSession(id: String): Boolean {
        delayBriefly()
        return true
    }

    /**
     * Returns 75, the same figure as the paging count inside the conversation list fixture, so a
     * count badge and the list's paging agree.
     */
    override suspend fun getConversationsCount(): Int {
        delayBriefly()
        return parser.parse<BeaconConversationsCountApi>(conversationsCountJson)!!.count
    }

    /**
     * The page argument is ignored. Every page request returns the same two items, and the paging
     * block always says page 1 of 4, so a caller that pages until page equals pages will not stop
     * on its own.
     */
    override suspend fun getConversations(page: Int): BeaconConversationsApi {
        delayBriefly()
        return parser.parse<BeaconConversationsApi>(conversationJson)!!
    }

    /**
     * Like resetSession, this waits and then returns true for any id without recording that
     * anything was viewed.
     */
    suspend fun markViewed(id: String): Boolean {
        delayBriefly()
        return true
    }

    /**
     * Parses the same token fixture as getChatToken and also skips the pause. Only the fallback
     * literal differs, so both methods normally yield the same token.
     */
    override suspend fun getAnonymousChatToken(): String {
        val token = parser.parse<TokenApi>(tokenJson)
        return token?.token ?: "anonymous_chat_token"
    }

    /**
     * The safe call followed by `!!` throws when the parse result is null and also when it has no
     * items. Otherwise it yields the five agents in fixture order.
     */
    override suspend fun getAgents(): List<BeaconAgent> {
        delayBriefly()
        return parser.parse<AgentsApi>(agentsJson)?.items!!
    }

    /**
     * The draft, attachment ids, timeline and fields are all discarded. Every call returns the
     * same fixed id, which can then be passed to getConversation or sendReply, both of which
     * ignore it as well.
     */
    override suspend fun createConversation(draft: ConversationDraft,
                                            attachments: List<String>,
                                            timeline: List<TimelineEvent>,
                                            fields: Map<String, String>): String {
        delayBriefly()
        return "MOCK_CONVO_ID"
    }

    suspend fun createConversationStub(text: String, draft: String) {
        delayBriefly()
        throw RuntimeException("MOCK not implemented")
    }

    /**
     * The id is ignored. The detail fixture is separate from the list fixture and nests its
     * threads with their own paging, so it does not change when the list changes.
     */
    override suspend fun getConversation(id: String): ConversationApi {
        delayBriefly()
        return parser.parse<ConversationApi>(conversationJson2)!!
    }

    /**
     * Only the pause happens. The attachment is not recorded, so later reads still show the
     * fixture's attachments.
     */
    suspend fun updateAttachment(id: String, attachment: String) {
        delayBriefly()
    }

    /**
     * The file is never read. Every upload returns the same id, so a draft with several
     * attachments ends up with repeated ids in its attachment list.
     */
    override suspend fun uploadAttachment(file: AttachmentFile): String {
        delayBriefly()
        return "MOCK_ATTACHMENT_ID"
    }

    /**
     * Always reports UPDATED after the pause, whatever the user holds, so any code that branches
     * on the status only ever takes that one path here.
     */
    override suspend fun identifyCustomer(user: BeaconUser): CustomerStatus {
        delayBriefly()
        return CustomerStatus.UPDATED
    }

    /**
     * Yields two fields in fixture order: an optional single-line field with an empty options
     * list, and a required dropdown with two options. Both rely on the same `?.items!!` null
     * handling as getAgents.
     */
    override suspend fun getCustomFields(): List<CustomField> {
        delayBriefly()
        return parser.parse<CustomFieldApi>(customFieldsJson)?.items!!
    }

    /**
     * Both the id and the page are ignored. The three threads come back with paging that claims
     * page 3, whichever page was asked for.
     */
    override suspend fun getConversationThreads(id: String, page: Int): ConversationThreadsApi {
        delayBriefly()
        return parser.parse<ConversationThreadsApi>(conversationThreadsJson)!!
    }

    /**
     * Waits and then returns. The reply is not added to the threads fixture, so reloading the
     * threads does not show it.
     */
    override suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>) {
        delayBriefly()
    }

    override suspend fun sendArticleFeedback(articleId: String, body: ArticleFeedbackBodyApi) {
        delayBriefly()
        //no op
    }

    /**
     * Parsing happens before the pause. A fresh converter is built on each call and maps every
     * item. A null parse result or a missing items list gives an empty list instead of an
     * exception.
     */
    override suspend fun getArticleSuggestions(): List<ArticleSuggestion> {
        val result = parser.parse<ArticleSuggestionsResponseApi>(articleSuggestionsJson)
        val converter = BeaconArticlesSuggestionConverter()
        delayBriefly()
        // Each of the five fixture entries goes through the converter in order, so the result has
        // one suggestion per entry, both article-typed and link-typed.
        return (result?.items ?: emptyList()).map {
            converter.map(it)
        }
    }

    /**
     * Query and page are ignored. Because the parse runs before the pause and the `!!` after it, a
     * failed parse still costs the full delay before the exception.
     */
    override suspend fun searchArticles(query: String, page: Int): ArticleSearchResponseApi {
        val response = parser.parse<ArticleSearchResponseApi>(articleSearchJson)
        delayBriefly()
        return response!!
    }

    /**
     * The id is ignored. Every article request yields the same details, including its two related
     * entries.
     */
    override suspend fun getArticle(articleId: String): ArticleDetailsApi {
        delayBriefly()
        return parser.parse<ArticleDetailsApi>(articleDetailsJson)!!
    }

    /**
     * Suspends the coroutine for 1500 ms without blocking the thread. Because kotlinx delay is
     * cancellable, a caller whose scope is cancelled during the wait gets a CancellationException,
     * and the rest of the method does not run.
     */
    private suspend fun delayBriefly() {
        delay(1500)
    }

    /**
     * The fixtures are raw triple-quoted strings. They keep their indentation and line breaks,
     * which JSON ignores as whitespace. Being companion values, they are shared by all instances
     * and parsed again on every call.
     */
    companion object {

        /**
         * Holds a single token field. Both token methods read it, so changing it changes both of
         * their results.
         */
        private val tokenJson =

            """
        {
            "token":"CHAT_TOKEN_PLACEHOLDER"
        }
        """

        /**
         * Nests display, messaging and labels objects under the top-level id and name. Within
         * messaging, contactForm holds the form switches that the parsed config exposes.
         */
        private val beaconConfigJson =
            """
        {
            "id": "beaconId",
            "name":"Beacon 1",
            "display": {
                "style":"iconAndText",
                "text":"text label",
                "textAlign":"left",
                "iconImage":"beacon",
                "color":"#32a8d9",
                "postiton":"right",
                "zIndex":1050,
                "showPoweredBy":true
            },
            "docsEnabled":true,
            "messagingEnabled": true,
            "messaging": {
                "expectedResponseTime": "hrs",
                "authType":"basic",
                "chatEnabled":true,
                "contactForm":{
                    "showName":false,
                    "showSubject":false,
                    "allowAttachments":true,
                    "customFieldsEnabled":true
                }
            },
            "labels": {
                "searchLabel":"What can we help you with?",
                "noResultsLabel":"Our own text for no results"
            }
         }
        """

        /**
         * The text field carries HTML markup as a JSON string, so whatever renders it must treat
         * it as markup. The related array holds two entries with id, name and url.
         */
        private val articleDetailsJson =
            """
            {
                "id":"52b467e9e4b0a3b4e5ec644c",
                "name":"Manage multiple Docs sites",
                "text":"<html><body><p> You might want to create different Docs ss.&nbsp</p></body></html>",
                "related":[
                    {
                        "id":"524db929e4b0c2199a391f39",
                        "name":"Email commands ",
                        "url":"http://docs.supporthub.example/article/43-email-commands"
                    },
                    {
                        "id":"52b5b007e4b0a3b4e5ec64da",
                        "name":"How mailboxes work in Support Hub",
                        "url":"http://docs.supporthub.example/article/231-mailboxes"
                    }
                ],
                "url":"http://docs.supporthub.example/article/229-multiple-docs-sites"
            }
        """

        /**
         * Kept on one line. Its five entries share a type-plus-suggestion wrapper, but the inner
         * shape varies: the three article entries carry id, name and url, while the two link
         * entries carry url and text.
         */
        private val articleSuggestionsJson = """
            {"items":[{"type":"article","suggestion":{"id":"54f0a3e8e4b086c0c096a1de","name":"Mock working with variables","url":"http://docs.acmewidgets.example/article/468-variables"}},{"type":"article","suggestion":{"id":"525552b4e4b0fc33a10a7ca1","name":"Forward from Outlook.com and Office365","url":"http://docs.acmewidgets.example/article/76-office-outlook-forwarding"}},{"type":"article","suggestion":{"id":"525216e7e4b00055e61de9d4","name":"Enable and respond to email notifications","url":"http://docs.acmewidgets.example/article/67-email-notifications"}},{"type":"link","suggestion":{"url":"http://supporthub.example","text":"Support Hub"}},{"type":"link","suggestion":{"url":"http://bbc.co.uk","text":"BBC News"}}]}
        """

        /**
         * Two items, with paging stating 75 results in pages of 20. 75 / 20 = 3.75, which rounds
         * up to the 4 pages shown. The page value is fixed at 1 because searchArticles ignores its
         * page argument.
         */
        private val articleSearchJson =
            """
        {
           "items":[
              {
                 "id":"524db929e4b0c2199a391f39",
                 "name":"Mock Email commands ",
                 "preview":"Email commands allow you to update Support Hub conversations via your email client...",
                 "url":"http://docs.supporthub.example/article/43-email-commands"
              },
              {
                 "id":"52b5b007e4b0a3b4e5ec64da",
                 "name":"Mock How mailboxes work in Support Hub",
                 "preview":"A mailbox in Support Hub is like any other inbox: it holds email. Your support team will work ...",
                 "url":"http://docs.supporthub.example/article/231-mailboxes"
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }
        """

        /**
         * Two conversation summaries. Each has a subject, a thread count, first and last thread
         * previews with their authors, and a participants list. The paging block matches the 75
         * returned by getConversationsCount.
         */
        private val conversationJson =

            """
        {
           "items":[
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"Mock I need help!",
                 "firstThread": {
                    "preview": "I’d like a refund for this month’s subscription as your service has been consistenly crashing",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hugo Hale",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Mock Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Stone",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Stone",
                      "initials":"DS",
                      "image":"https://cdn.supporthub.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://cdn.supporthub.example/users/120359.49685.png"
                    }
                 ]
              },
              {
                 "id":1234,
                 "threadCount": 5,
                 "subject":"I need help!",
                 "firstThread": {
                    "preview": "I need help adding a team member",
                    "createdAt": "2015-06-12T11:39:00Z",
                    "createdBy": {
                        "type": "customer",
                        "name": "Hugo Hale",
                        "initials": "HH",
                        "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4.541.png"
                    }
                 },
                 "lastThread": {
                    "preview": "Sorry About that, it looks like",
                    "createdAt": "2015-06-12T10:35:00Z",
                    "createdBy": {
                        "type": "user",
                        "name": "Dana Stone",
                        "initials": "DS",
                        "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4.541.png"
                    }
                 },
                 "participants": [
                    {
                      "name":"Dana Stone",
                      "initials":"DS",
                      "image":"https://cdn.supporthub.example/users/120359.49685.png"
                    },
                    {
                      "name":"Nora Fields",
                      "initials":"NF",
                      "image":"https://cdn.supporthub.example/users/120359.49685.png"
                    }
                 ]
              }
           ],
           "paging" : {
              "page" : 1,
              "pages" : 4,
              "pageSize" : 20,
              "count" : 75
           }
        }


            """

        /**
         * Three message threads ordered newest first by createdAt. The paging gives 32 results in
         * pages of 10: 32 / 10 = 3.2, which rounds up to 4 pages, and page 3 is reported. Each
         * thread has an empty attachments list.
         */
        private val conversationThreadsJson = """
           {
            "items": [{
                "id": 1637063678,
                "createdAt": "2018-06-08T09:19:16.000Z",
                "body": "Best",
                "type": "message",
                "customerViewed": false,
                "preview": "Best",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.supporthub.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637059200,
                "createdAt": "2018-06-08T09:16:11.000Z",
                "body": "Test",
                "type": "message",
                "customerViewed": false,
                "preview": "Test",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.supporthub.example/customer-avatar/07.png"
                },
                "attachments": []
            }, {
                "id": 1637034514,
                "createdAt": "2018-06-08T08:59:46.000Z",
                "body": "This is a ALLL my message",
                "type": "message",
                "customerViewed": false,
                "preview": "This is a ALLL my message",
                "createdBy": {
                    "type": "self",
                    "name": "Sam",
                    "initials": "S",
                    "image": "https://cdn.supporthub.example/customer-avatar/07.png"
                },
                "attachments": []
            }],
            "paging": {
                "page": 3,
                "pages": 4,
                "pageSize": 10,
                "count": 32
            }
        }
        """

        /**
         * One conversation whose threads member is an object holding items and paging, not a bare
         * array. Each of its two threads lists one attachment entry under uploadAttachmentStates.
         */
        private val conversationJson2 =

            """
        {
          "id":1234,
          "subject":"I need help!",
          "participants": [
            {
              "name":"Dana Stone",
              "initials":"DS",
              "image":"https://cdn2.supporthub.example/users/1.1.jpg"
            },
            {
              "name":"Nora Fields",
              "initials":"NF",
              "image":"https://cdn2.supporthub.example/users/1.2.jpg"
            }
           ],
           "threads": {
               "items":[
                {
                   "id":1234,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Hello can you help me please ...",
                   "createdBy": {
                      "type": "user",
                      "name": "Dana Stone",
                      "initials": "DS",
                      "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4.541.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                },
                {
                   "id":1235,
                   "createdAt": "2016-09-20T13:25:06Z",
                   "body": "Of course sir, what do you need?",
                   "createdBy": {
                      "type": "user",
                      "name": "Dylan Grant",
                      "initials": "DG",
                      "image": "https://cdn.supporthub.example/users/120359.49685.png"
                    },
                    "uploadAttachmentStates" : [ {
                      "id" : 1,
                      "createdAt" : "2015-06-12T11:39:00Z",
                      "mimeType" : "mime type",
                      "filename" : "file.jpg"
                    }]
                }
             ],
             "paging" : {
                "page" : 1,
                "pages" : 4,
                "pageSize" : 20,
                "count" : 75
             }
          }
        }
        """

        /**
         * Five agents, each given only by name, initials and image. getAgents returns them in this
         * order.
         */
        private val agentsJson = """
        {
            "items": [
                {
                    "name": "Alma Finch",
                    "initials": "AF",
                    "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4338.494.jpg"
                },
                {
                    "name": "Ben Sawyer",
                    "initials": "BS",
                    "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4359.536.jpg"
                },
                {
                    "name": "Buddy Tester",
                    "initials": "BT",
                    "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4351.538.jpg"
                },
                {
                    "name": "Cora Ingram",
                    "initials": "CI",
                    "image": "https://1.gravatar.com/avatar/00000000000000000000000000000000"
                },
                {
                    "name": "Cole Barton",
                    "initials": "CB",
                    "image": "https://s3.amazonaws.com/dev.supporthub.example/users/4351.538.jpg"
                }
            ]
        }
        """

        /**
         * The first field has an empty options array. The dropdown's two options each pair a
         * numeric id with a label. Option ids are separate from field ids, as shown by the value 5
         * appearing in both.
         */
        private val customFieldsJson =

            """
        {
            "items": [{
              "id":5,
              "required":false,
              "type":"singleline",
              "name":"Trello Card",
              "options":[]
           },
           {
              "id":2,
              "required":true,
              "type":"dropdown",
              "name":"Favorite Color",
              "options":[
                 {
                    "id":1,
                    "label":"red"
                 },
                 {
                    "id":5,
                    "label":"blue"
                 }
              ]
           }
        ]
        }
            """

        /**
         * Kept equal to the paging count in the conversation list fixture, so
         * getConversationsCount and getConversations report the same total.
         */
        private val conversationsCountJson =
            """
            {
                "count" : 75
            }
            """
    }
}
