/*
 * Adapts a disk LRU cache to the Cache interface, storing each entry as two files: slot 0 for
 * headers and slot 1 for the body. open wraps a snapshot in a reader, and startEdit wraps an
 * editor in a writer. A reader can start an edit, and committing a writer returns a new reader.
 * Every key passes through keyFor before it reaches the disk cache.
 */
package cache.store

import kotlinx.coroutines.CoroutineDispatcher
import y9.B_2
import y9.h_2
import y9.l_2

class CacheStore(
    val maxSize: Long,
    val directory: B_2,
    override val fileSystem: l_2,
    dispatcher: CoroutineDispatcher
) : Cache {

    private val diskLru = DiskLruCache(fileSystem, directory, dispatcher, maxSize, 1, 2)

    /**
     * Returns null when the disk cache has no snapshot for the derived key.
     */
    override fun open(key: String): CacheReader? {
        return diskLru.get(keyFor(key))?.let { snapshot ->
            StoreReader(snapshot)
        }
    }

    /**
     * If edit yields no editor for this key, the caller gets null.
     */
    override fun startEdit(key: String): CacheWriter? {
        return diskLru.edit(keyFor(key))?.let { editor ->
            StoreWriter(editor)
        }
    }

    /**
     * Both open and startEdit call this, so reading and editing the same key address the same disk
     * entry.
     */
    private fun keyFor(key: String): String {
        return h_2.d.c(key).B().l()
    }

    private class StoreReader(
        private val snapshot: DiskLruCache.DiskSnapshot
    ) : CacheReader {

        override val bodySource: B_2
            get() = snapshot.file(1)

        override val headerSource: B_2
            get() = snapshot.file(0)

        override fun edit(): CacheWriter? {
            return snapshot.edit()?.let { editor ->
                StoreWriter(editor)
            }
        }

        override fun abort() {
            // Aborting a read only closes the snapshot.
            snapshot.close()
        }
    }

    private class StoreWriter(
        private val editor: DiskLruCache.DiskEditor
    ) : CacheWriter {

        override fun newBodySink(): B_2 = editor.file(1)

        override fun newHeaderSink(): B_2 = editor.file(0)

        override fun commit(): CacheReader? {
            return editor.commit()?.let { snapshot ->
                StoreReader(snapshot)
            }
        }

        override fun close() {
            editor.close()
        }
    }

    companion object
}
