/*
 * Routes schema, object-creation, copy, insert, JSON-import and detach requests for 31 model
 * classes to static methods on each class's matching proxy class. Each dispatch method tests the
 * incoming class or name for exact equality against one shared list, kept in the same order
 * everywhere, and anything unmatched ends in an exception from the inherited
 * getMissingProxyClassException. MODEL_CLASSES is the only shared state: an unmodifiable set
 * filled once when the class loads. newInstance must set the shared object context before building
 * a proxy and clear it afterwards. The collection inserts handle the first element alone, then
 * pass the iterator on to a batch call.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RealmModule annotation marks this class as a schema module for the library. The class has no
 * access modifier, so it is package-private: code outside io.realm cannot name it directly and
 * works with it only as the RealmProxyMediator it extends.
 */
@io.realm.annotations.RealmModule
class DefaultRealmModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Holds exactly the 31 model classes this mediator serves, and its contents must agree with
     * every if-else chain below. A class that is in the set but missing from one chain reaches
     * that chain's final else and throws, even though the set says it is supported. The field is
     * assigned once in the static block, when the class is initialised, and is read back by
     * getModelClasses.
     */
    private static final java.util.Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // HashSet rounds an initial capacity of 31 up to a table of 32 buckets. With the default
        // load factor of 0.75 the resize threshold is 24, so the set grows once, to 64 buckets,
        // when the 25th class is added. The capacity only sizes the table and puts no upper limit
        // on how many classes the set can hold.
        java.util.Set<Class<? extends RealmModel>> modelClasses = new java.util.HashSet<Class<? extends RealmModel>>(31);
        // The order of these add calls carries no meaning. A HashSet does not keep insertion
        // order, so callers that iterate getModelClasses see the classes in hash order. Adding the
        // same class a second time would leave the size unchanged.
        modelClasses.add(com.pribelia.lite.entity.database.sticker.StickerEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class);
        modelClasses.add(com.pribelia.lite.entity.database.secret.DbSessionStore.class);
        modelClasses.add(com.pribelia.lite.entity.database.secret.DbSecret.class);
        modelClasses.add(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class);
        modelClasses.add(com.pribelia.lite.entity.database.secret.DbIdentityKey.class);
        modelClasses.add(com.pribelia.lite.entity.database.notification.DbNotiEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class);
        // DbMessageEntity appears here and in the same relative position, 16th, in every dispatch
        // chain below. An entry added to this set has to be added at a matching place in each
        // chain, or that chain throws for it.
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbDocumentEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.media.DbMediaEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.group.DbGroupEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.contact.DbContactEntity.class);
        modelClasses.add(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class);
        // This is the last of 31 additions. After it, the set holds one entry for each model class
        // that the dispatch methods below can route. Each of those methods lists the same classes
        // in this same order.
        modelClasses.add(com.pribelia.lite.entity.database.callog.DbCallEntity.class);
        // The local set is wrapped in an unmodifiable view, and no reference to it survives the
        // block, so no code keeps a handle that could change the contents. Calling add or remove
        // on the set returned by getModelClasses throws UnsupportedOperationException.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the expected schema description for every model class by asking each proxy for its
     * static getExpectedObjectSchemaInfo result. A new map is created on every call, so a caller
     * may add or remove entries without affecting later calls or other callers. The price is that
     * each call repeats all 31 proxy calls, because nothing is cached here.
     */
    @Override
    public java.util.Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The map is sized like MODEL_CLASSES: a requested capacity of 31 becomes 32 buckets with
        // a threshold of 24, so it resizes once while the 31 entries go in. Its key set equals
        // MODEL_CLASSES only as long as the two lists are edited together.
        java.util.Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new java.util.HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        // Each value comes straight from the proxy's static method. If any of these calls throws,
        // the exception propagates out of this method. The partly filled map is a local variable,
        // so it is simply discarded and no caller ever sees a half-built result.
        infoMap.put(com.pribelia.lite.entity.database.sticker.StickerEntity.class, io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.getExpectedObjectSchemaInfo());
        // DbStickerEntity gets its own entry, separate from StickerEntity. Keys are Class objects
        // compared by identity, so the two never collide even though one simple name contains the
        // other.
        infoMap.put(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class, io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class, io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class, io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class, io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.secret.DbSessionStore.class, io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.secret.DbSecret.class, io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class, io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.secret.DbIdentityKey.class, io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.notification.DbNotiEntity.class, io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbDocumentEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class, io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class, io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.media.DbMediaEntity.class, io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class, io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.group.DbGroupEntity.class, io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class, io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class, io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.contact.DbContactEntity.class, io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class, io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.getExpectedObjectSchemaInfo());
        // This is the final put, the 31st. A class listed in MODEL_CLASSES but left out here would
        // have no entry, and a lookup for it in the returned map would give null rather than an
        // error from this method.
        infoMap.put(com.pribelia.lite.entity.database.callog.DbCallEntity.class, io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.getExpectedObjectSchemaInfo());
        // The result is a plain mutable HashMap, unlike the unmodifiable set returned by
        // getModelClasses. Its iteration order follows the key hashes, not the order of the put
        // calls above.
        return infoMap;
    }

    /**
     * Creates the column description of one model class by delegating to that class's proxy, which
     * builds it from schemaInfo. The class is matched with equals, so exactly the 31 listed model
     * classes succeed. Their subclasses, proxy classes included, match no branch and end in the
     * missing-proxy exception.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The inherited checkClass runs on clazz before any comparison. Whatever it rejects never
        // reaches the chain. A class it accepts but that matches no branch still ends at the final
        // else. If a null clazz gets through checkClass, the first equals call below throws
        // NullPointerException.
        checkClass(clazz);

        // Branches are tested top to bottom, and the first match returns. The 31 classes are
        // distinct, so the order never changes which proxy is chosen. It only changes how many
        // equals calls run: one for StickerEntity.
        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // schemaInfo is handed on unchanged, and the proxy's static createColumnInfo builds
            // the result from it. copyOrUpdate below casts the schema's column info for a class to
            // that proxy's nested ColumnInfo type, so what the schema holds must be of that type.
            return io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            // DbStickerEntity is tested second. The first test already rejected every class other
            // than StickerEntity.class itself, so the two similarly named classes cannot be
            // confused whichever order their branches take.
            return io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            // DbMessageEntity is the 16th test in this chain, so resolving it costs 16 equals
            // calls. Moving a branch up or down changes only that count, never the result.
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            // DbCallEntity is the last of 31 tests, so it is found after 31 equals calls. That is
            // the same number an unmatched class goes through before it reaches the else.
            return io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // The exception is built by the inherited getMissingProxyClassException and thrown
            // here. createColumnInfo declares no checked exceptions, so the language requires the
            // returned type to be unchecked.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Turns a model class into the name string used for it, which for each of the 31 classes is
     * its unqualified Java class name. getClazzImpl is the reverse mapping, and the two chains
     * must return matching pairs. Example: DbSecret.class gives "DbSecret", and
     * getClazzImpl("DbSecret") gives DbSecret.class back.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // This is the same guard as in createColumnInfo: checkClass runs first, then a chain of
        // exact equals tests. A subclass of a listed model therefore resolves to no name and
        // throws.
        checkClass(clazz);

        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The returned names carry no package. That works because the 31 simple names shown
            // all differ. Two model classes with the same simple name in different packages could
            // not be told apart by this mapping or by getClazzImpl.
            return "StickerEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return "DbStickerEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return "DbEmotionEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            // This name keeps the capital B of DBStickerListEntity, while the other Db names start
            // with a capital D and lowercase b. getClazzImpl compares the strings
            // case-sensitively, so callers must pass this exact spelling.
            return "DBStickerListEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return "DbSignedPreKeyRecord";
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return "DbSessionStore";
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            // The names returned here must match those tested in getClazzImpl letter for letter.
            // Changing only one side breaks the round trip for that class, and the lookup then
            // ends in the missing-proxy exception.
            return "DbSecret";
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return "DbPreKeyStore";
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return "DbIdentityKey";
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return "DbNotiEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return "DbSosMessageEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return "DbMessageVideoEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return "DbMessageLocationEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return "DbMessageLiveLocationEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return "DbMessageImageEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            return "DbMessageEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return "DbMessageBackgroundEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return "DbMessageAudioEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return "DbMessageAttachmentEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return "DbDocumentEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return "DbAttachmentPinMessage";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return "DbAttachmentCallGroupEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return "DbAttachmentCallEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return "DbMediaEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return "DbMiniMemberEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return "DbGroupEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return "DbDraftMessageEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return "DbSearchContactEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return "DbContactEntity";
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return "DbCurrentGroupCall";
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            // This is the last branch. A class that reaches it has been compared against all 31
            // model classes.
            return "DbCallEntity";
        } else {
            // Thrown for any class that checkClass lets through but that is not one of the 31.
            // That includes a proxy class passed in place of its model class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a name string back to its model class, the reverse of getSimpleClassNameImpl. Matching
     * uses String.equals, so it is exact and case-sensitive. "DbGroupEntity" returns
     * DbGroupEntity.class, while "dbgroupentity", or "DbGroupEntity" with a trailing space,
     * reaches the final else and throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The inherited checkClassName runs first. If it lets a null name through, the first
        // className.equals call below throws NullPointerException before any branch is chosen.
        checkClassName(className);

        if (className.equals("StickerEntity")) {
            // The whole string is compared, so this branch cannot catch "DbStickerEntity" even
            // though that name ends with StickerEntity. Such a name fails here and goes on to the
            // next test, which it matches.
            return com.pribelia.lite.entity.database.sticker.StickerEntity.class;
        } else if (className.equals("DbStickerEntity")) {
            return com.pribelia.lite.entity.database.sticker.DbStickerEntity.class;
        } else if (className.equals("DbEmotionEntity")) {
            return com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class;
        } else if (className.equals("DBStickerListEntity")) {
            // The capital B matters here too: "DbStickerListEntity" fails this test, matches no
            // other, and ends in the missing-proxy exception.
            return com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class;
        } else if (className.equals("DbSignedPreKeyRecord")) {
            return com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class;
        } else if (className.equals("DbSessionStore")) {
            return com.pribelia.lite.entity.database.secret.DbSessionStore.class;
        } else if (className.equals("DbSecret")) {
            // "DbSecret" resolves on the 7th test. Like every branch in this chain, it returns a
            // class literal directly and creates no object.
            return com.pribelia.lite.entity.database.secret.DbSecret.class;
        } else if (className.equals("DbPreKeyStore")) {
            return com.pribelia.lite.entity.database.secret.DbPreKeyStore.class;
        } else if (className.equals("DbIdentityKey")) {
            return com.pribelia.lite.entity.database.secret.DbIdentityKey.class;
        } else if (className.equals("DbNotiEntity")) {
            return com.pribelia.lite.entity.database.notification.DbNotiEntity.class;
        } else if (className.equals("DbSosMessageEntity")) {
            return com.pribelia.lite.entity.database.message.DbSosMessageEntity.class;
        } else if (className.equals("DbMessageVideoEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class;
        } else if (className.equals("DbMessageLocationEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class;
        } else if (className.equals("DbMessageLiveLocationEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class;
        } else if (className.equals("DbMessageImageEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageImageEntity.class;
        } else if (className.equals("DbMessageEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageEntity.class;
        } else if (className.equals("DbMessageBackgroundEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class;
        } else if (className.equals("DbMessageAudioEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class;
        } else if (className.equals("DbMessageAttachmentEntity")) {
            return com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class;
        } else if (className.equals("DbDocumentEntity")) {
            return com.pribelia.lite.entity.database.message.DbDocumentEntity.class;
        } else if (className.equals("DbAttachmentPinMessage")) {
            return com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class;
        } else if (className.equals("DbAttachmentCallGroupEntity")) {
            return com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class;
        } else if (className.equals("DbAttachmentCallEntity")) {
            return com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class;
        } else if (className.equals("DbMediaEntity")) {
            return com.pribelia.lite.entity.database.media.DbMediaEntity.class;
        } else if (className.equals("DbMiniMemberEntity")) {
            return com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class;
        } else if (className.equals("DbGroupEntity")) {
            return com.pribelia.lite.entity.database.group.DbGroupEntity.class;
        } else if (className.equals("DbDraftMessageEntity")) {
            return com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class;
        } else if (className.equals("DbSearchContactEntity")) {
            return com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class;
        } else if (className.equals("DbContactEntity")) {
            return com.pribelia.lite.entity.database.contact.DbContactEntity.class;
        } else if (className.equals("DbCurrentGroupCall")) {
            return com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class;
        } else if (className.equals("DbCallEntity")) {
            // This is the last of 31 name tests. A name that gets past it matches none of the
            // model classes.
            return com.pribelia.lite.entity.database.callog.DbCallEntity.class;
        } else {
            // This uses the overload of getMissingProxyClassException that takes the String,
            // because no Class object exists for a name that matched nothing.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Reports whether clazz is one of the model classes or a subtype of one. It uses
     * isAssignableFrom instead of the equals tests used elsewhere, so a proxy subclass of
     * DbGroupEntity yields true here even though createColumnInfo would reject it. An unrelated
     * class yields false rather than an exception. Each of the 31 listed classes yields true, and
     * no checkClass runs.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // The || chain stops at the first true. DbStickerEntity.class returns after the second
        // test, while DbCallEntity.class, and any class that ends up false, needs all 31
        // isAssignableFrom calls. A null clazz makes the first call throw NullPointerException.
        return com.pribelia.lite.entity.database.sticker.StickerEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.sticker.DbStickerEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.secret.DbSessionStore.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.secret.DbSecret.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.secret.DbPreKeyStore.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.secret.DbIdentityKey.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.notification.DbNotiEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbSosMessageEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageImageEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbDocumentEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.media.DbMediaEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.group.DbGroupEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.contact.DbContactEntity.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class.isAssignableFrom(clazz) || com.pribelia.lite.entity.database.callog.DbCallEntity.class.isAssignableFrom(clazz);
    }

    /**
     * Builds a new proxy object for one of the 31 classes. The proxy constructors take no
     * arguments, so the realm, row, column info, default-value flag and excluded fields reach them
     * through the shared object context. That context is set just before construction and cleared
     * afterwards.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once, before the try. The finally block therefore clears the same
        // instance that was set, whatever happens in between.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Everything from set onwards sits inside the try. Any failure after the context has been
        // filled still reaches the finally block.
        try {
            // The context must be set first, because the proxy constructed in a branch below has
            // no parameters to receive these values. The (BaseRealm) cast runs inside the try, so
            // if baseRealm is some other type, the ClassCastException still passes through the
            // finally block.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checking the class after setting the context keeps the check inside the try. A
            // rejected class therefore still leads to the context being cleared.
            checkClass(clazz);

            if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
                // clazz.cast checks that the new proxy is an instance of clazz, and throws
                // ClassCastException if it is not. The StickerEntity proxy passes because it is a
                // subclass of StickerEntity. That same subclass relation is what lets copyOrUpdate
                // recover the model class through getSuperclass.
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
                // DbIdentityKey is the 9th test. As in each branch, the proxy is constructed only
                // after the context holds this call's row and column info.
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy());
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
                // This is the last constructor branch. The return value is computed first, then
                // the finally block runs, so the context is already cleared when the caller
                // receives the object.
                return clazz.cast(new io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy());
            } else {
                // Throwing inside the try still triggers the finally block, so an unknown class
                // also leaves the context cleared.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing undoes the set call on every exit path, whether return or throw. The values
            // meant for this one construction therefore do not linger in the context for later
            // code on the same context.
            objectContext.clear();
        }
    }

    /**
     * Returns the set built in the static block: the same instance on every call. Nothing is
     * copied, and callers cannot change it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into realm through the proxy of its model class, passing the update flag
     * and that class's column info. Unlike createColumnInfo, no checkClass runs. The model class
     * is worked out from obj itself, and anything unmatched reaches the final else. The cache map
     * and flags go to the proxy unchanged, so whatever the proxy puts in cache stays visible to
     * the caller.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, java.util.Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: a managed DbGroupEntity arrives as a proxy instance, so clazz is its
        // superclass, DbGroupEntity.class. An unmanaged DbGroupEntity is not a RealmObjectProxy,
        // so its own class is used. Either way the same branch runs. A null obj fails at getClass
        // with NullPointerException.
        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The column info is looked up by model class in realm's schema, then narrowed to the
            // proxy's nested ColumnInfo type. The cast throws ClassCastException if the schema
            // holds some other ColumnInfo subtype for this class.
            io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.StickerEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.StickerEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.sticker.StickerEntity.class);
            // Casting obj to StickerEntity cannot fail here, because clazz equals
            // StickerEntity.class and was taken from obj's own class or its superclass. clazz.cast
            // then checks the proxy's return value against the model class.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.sticker.StickerEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.DbStickerEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.DbStickerEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.sticker.DbStickerEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.DbEmotionEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.DbEmotionEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.sticker.DbEmotionEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.DBStickerListEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.DBStickerListEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.sticker.DBStickerListEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.DbSignedPreKeyRecordColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.DbSignedPreKeyRecordColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.DbSessionStoreColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.DbSessionStoreColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.secret.DbSessionStore.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.secret.DbSessionStore) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.DbSecretColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.DbSecretColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.secret.DbSecret.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.secret.DbSecret) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.DbPreKeyStoreColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.DbPreKeyStoreColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.secret.DbPreKeyStore) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.DbIdentityKeyColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.DbIdentityKeyColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.secret.DbIdentityKey.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.secret.DbIdentityKey) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.DbNotiEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.DbNotiEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.notification.DbNotiEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.notification.DbNotiEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.DbSosMessageEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.DbSosMessageEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbSosMessageEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.DbMessageVideoEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.DbMessageVideoEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageVideoEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.DbMessageLocationEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.DbMessageLocationEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageLocationEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.DbMessageLiveLocationEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.DbMessageLiveLocationEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.DbMessageImageEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.DbMessageImageEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageImageEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.DbMessageEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.DbMessageEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageEntity.class);
            // Like every branch here, DbMessageEntity fetches its column info afresh from
            // realm.getSchema() on each call. Nothing is stored in this mediator between calls.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.DbMessageBackgroundEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.DbMessageBackgroundEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.DbMessageAudioEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.DbMessageAudioEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageAudioEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.DbMessageAttachmentEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.DbMessageAttachmentEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.DbDocumentEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.DbDocumentEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbDocumentEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbDocumentEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.DbAttachmentPinMessageColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.DbAttachmentPinMessageColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.DbAttachmentCallGroupEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.DbAttachmentCallGroupEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.DbAttachmentCallEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.DbAttachmentCallEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.DbMediaEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.DbMediaEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.media.DbMediaEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.media.DbMediaEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.DbMiniMemberEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.DbMiniMemberEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.group.DbMiniMemberEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.DbGroupEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.DbGroupEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.group.DbGroupEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.group.DbGroupEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.DbDraftMessageEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.DbDraftMessageEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.group.DbDraftMessageEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.DbSearchContactEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.DbSearchContactEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.contact.DbSearchContactEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.DbContactEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.DbContactEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.contact.DbContactEntity.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.contact.DbContactEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.DbCurrentGroupCallColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.DbCurrentGroupCallColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class);
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) obj, update, cache, flags));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.DbCallEntityColumnInfo columnInfo = (io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.DbCallEntityColumnInfo) realm.getSchema().getColumnInfo(com.pribelia.lite.entity.database.callog.DbCallEntity.class);
            // The last branch follows the same three steps as the first: column info from the
            // schema, a cast of obj to the model type, and a checked cast of the result.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.copyOrUpdate(realm, columnInfo, (com.pribelia.lite.entity.database.callog.DbCallEntity) obj, update, cache, flags));
        } else {
            // Reached by classes that are neither one of the 31 models nor a proxy of one. One
            // example is an unmanaged subclass of a model class, whose getClass result matches no
            // branch.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object through its proxy's static insert and returns that method's long result
     * unchanged. The cache maps objects to long values and is passed straight through, so entries
     * the proxy adds remain in the caller's map after the call.
     */
    @Override
    public long insert(Realm realm, RealmModel object, java.util.Map<RealmModel, Long> cache) {
        // The class is worked out exactly as in copyOrUpdate: from the superclass for a proxy,
        // otherwise from the object's own class. No checkClass runs.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The cast to StickerEntity cannot fail, because clazz equals StickerEntity.class and
            // came from the object's class or its superclass.
            return io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.StickerEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DbStickerEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DbEmotionEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DBStickerListEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSessionStore) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSecret) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbPreKeyStore) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbIdentityKey) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.notification.DbNotiEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbSosMessageEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageVideoEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageLocationEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageImageEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            // DbMessageEntity again sits 16th. Its object reaches the proxy together with the
            // caller's cache, and the proxy's long result goes back unchanged.
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageAudioEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbDocumentEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.media.DbMediaEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbMiniMemberEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbGroupEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbDraftMessageEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.contact.DbSearchContactEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.contact.DbContactEntity) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insert(realm, (com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) object, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            // This is the last of 31 branches. The long from the proxy is returned as is.
            return io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.callog.DbCallEntity) object, cache);
        } else {
            // Unmatched objects end here before anything is handed to a proxy.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The first element's class decides which proxy handles every
     * element: that element goes through the single-object insert, then the iterator, already past
     * it, goes to the same proxy's batch insert for the rest. The collection is therefore expected
     * to hold objects of one model class.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both the single call and the batch call. The batch call continues
        // where the first call stopped instead of starting over.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is sized from the collection: for 100 objects, HashMap rounds 100 up to 128
        // buckets with a threshold of 96. It is created even for an empty collection, and the same
        // map is shared by both insert calls below.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no proxy is called, nothing is thrown, and the
        // method returns with no effect.
        if (iterator.hasNext()) {
            // The first object is inserted on its own; its class picks the batch insert for the rest.
            object = iterator.next();
            // Only the first element's class is examined. Later elements are not inspected here
            // before they are passed on through the iterator.
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
                // The first element goes through the single-object insert, and the long it returns
                // is not used. Leaving this call out would skip the first element entirely,
                // because next() has already moved the iterator past it.
                io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.StickerEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DbStickerEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DbEmotionEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.sticker.DBStickerListEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSessionStore) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbSecret) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbPreKeyStore) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insert(realm, (com.pribelia.lite.entity.database.secret.DbIdentityKey) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.notification.DbNotiEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbSosMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageVideoEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageLocationEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageImageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageAudioEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbDocumentEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.media.DbMediaEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbMiniMemberEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbGroupEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.group.DbDraftMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.contact.DbSearchContactEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.contact.DbContactEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
                io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insert(realm, (com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insert(realm, (com.pribelia.lite.entity.database.callog.DbCallEntity) object, cache);
            } else {
                // An unknown class throws before the batch step, so a collection whose first
                // element matches no model has nothing inserted by this method.
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection stops here: with no further elements, the batch insert is
            // never called. Example: for three DbContactEntity objects, the first goes through the
            // single insert and the remaining two through the batch call below.
            if (iterator.hasNext()) {
                if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
                    // The iterator is passed on already advanced past the first element, together
                    // with the same cache. Anything the first insert put in the cache is therefore
                    // visible to the batch insert.
                    io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
                    // The batch call for DbMessageEntity gets the partly consumed iterator. If the
                    // iterator held objects of another class, they would still be handed to this
                    // same proxy.
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
                    io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Works like the single-object insert, but calls each proxy's insertOrUpdate. The proxy's long
     * result is returned unchanged, the cache is passed through, and no checkClass runs.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, java.util.Map<RealmModel, Long> cache) {
        // A managed object is resolved to its model class through its proxy superclass, and an
        // unmanaged one by its own class, as in copyOrUpdate and insert.
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The cast to the model type is guaranteed by the equals test on clazz, which was
            // derived from this object's class.
            return io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.StickerEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DbStickerEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DbEmotionEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DBStickerListEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSessionStore) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSecret) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbPreKeyStore) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbIdentityKey) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.notification.DbNotiEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbSosMessageEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageVideoEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageLocationEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageImageEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageAudioEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbDocumentEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.media.DbMediaEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbMiniMemberEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbGroupEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbDraftMessageEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.contact.DbSearchContactEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.contact.DbContactEntity) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) obj, cache);
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            return io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.callog.DbCallEntity) obj, cache);
        } else {
            // Objects whose resolved class is not one of the 31 end here before any proxy is
            // called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, with the same shape as the collection insert. The first
     * element's class selects the proxy, that element goes through the single call, and the
     * iterator goes to the batch call for the rest.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is created per call and sized to the number of objects. It starts empty every
        // time, so nothing recorded in one call carries over to the next.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // With no elements, the method does nothing and throws nothing.
        if (iterator.hasNext()) {
            // The first object is handled on its own; its class picks the batch call for the rest.
            object = iterator.next();
            // Later elements are not inspected here. They all reach the batch call of whichever
            // proxy the first element selected.
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
                // The single call's long result is discarded. The call exists so that the first
                // element, already taken from the iterator, is written before the batch call takes
                // over.
                io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.StickerEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DbStickerEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DbEmotionEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.sticker.DBStickerListEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSessionStore) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbSecret) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbPreKeyStore) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
                io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.secret.DbIdentityKey) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.notification.DbNotiEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbSosMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageVideoEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageLocationEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageImageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageAudioEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbDocumentEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.media.DbMediaEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbMiniMemberEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbGroupEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.group.DbDraftMessageEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.contact.DbSearchContactEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.contact.DbContactEntity) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
                io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) object, cache);
            } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
                io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insertOrUpdate(realm, (com.pribelia.lite.entity.database.callog.DbCallEntity) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held a single element, so a one-element call never
            // reaches a batch method.
            if (iterator.hasNext()) {
                if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
                    // The batch call receives the partly consumed iterator and the same cache used
                    // for the first element.
                    io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
                    io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
                    // As with each batch branch, DbMessageEntity's proxy receives whatever remains
                    // in the iterator, starting from the second element of the collection.
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
                    io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
                    io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates an object from a JSONObject through the proxy's static
     * createOrUpdateUsingJsonObject, passing update along. A JSONException thrown by the proxy
     * propagates to the caller unchanged, as the signature declares.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Unlike copyOrUpdate, this method receives the class directly rather than reading it from
        // an object, and checks it with checkClass first.
        checkClass(clazz);

        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // realm, json and update are forwarded unchanged. clazz.cast checks that the proxy's
            // result is a StickerEntity before it is returned as E.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            // DbMessageEntity objects are built from json by their own proxy. This mediator reads
            // no field of json in any branch.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unmatched class fails before json is read at all.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object by reading from an Android JsonReader, through the proxy's static
     * createUsingJsonStream. There is no update flag here, unlike the JSONObject variant, and an
     * IOException from the reader propagates to the caller.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // checkClass runs before the reader is touched, so a class it rejects leaves the stream
        // position unchanged.
        checkClass(clazz);

        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The reader is handed over at its current position. How far it is read is up to the
            // proxy, and the mediator does nothing with the reader afterwards.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Reached without reading anything from the stream.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a detached copy of a managed object, down to maxDepth levels, through the proxy's
     * static createDetachedCopy. The object must be a proxy instance, because the class is taken
     * from getSuperclass with no instanceof test. For any other object, that lookup returns the
     * class above the object's own class.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Managed objects are proxy subclasses, so the superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Example: a managed DbMessageEntity is an instance of its proxy class, so getSuperclass
        // yields DbMessageEntity.class and the 16th branch runs.
        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // Each proxy is called with 0 as the starting depth and the caller's maxDepth, so
            // copying begins at the top level. The caller's cache map goes to the proxy unchanged.
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_StickerEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.sticker.StickerEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbStickerEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.sticker.DbStickerEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DbEmotionEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.sticker.DbEmotionEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_sticker_DBStickerListEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.sticker.DBStickerListEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSignedPreKeyRecordRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSessionStoreRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.secret.DbSessionStore) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbSecretRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.secret.DbSecret) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbPreKeyStoreRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.secret.DbPreKeyStore) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_secret_DbIdentityKeyRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.secret.DbIdentityKey) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_notification_DbNotiEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.notification.DbNotiEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbSosMessageEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbSosMessageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageVideoEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageVideoEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLocationEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageLocationEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageLiveLocationEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageImageEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageImageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageBackgroundEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAudioEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageAudioEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbMessageAttachmentEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbDocumentEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbDocumentEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentPinMessageRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbAttachmentPinMessage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallGroupEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_message_DbAttachmentCallEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.message.DbAttachmentCallEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_media_DbMediaEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.media.DbMediaEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbMiniMemberEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.group.DbMiniMemberEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbGroupEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.group.DbGroupEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_group_DbDraftMessageEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.group.DbDraftMessageEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbSearchContactEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.contact.DbSearchContactEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_contact_DbContactEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.contact.DbContactEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCurrentGroupCallRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.callog.DbCurrentGroupCall) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            return clazz.cast(io.realm.com_pribelia_lite_entity_database_callog_DbCallEntityRealmProxy.createDetachedCopy((com.pribelia.lite.entity.database.callog.DbCallEntity) realmObject, 0, maxDepth, cache));
        } else {
            // Reached when the superclass found above is none of the 31 model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model class is embedded. For each of the 31 classes the answer is false.
     * Any other class, including a proxy subclass, throws instead of getting an answer, and no
     * checkClass runs first.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // A null clazz throws NullPointerException at this first equals call.
        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // StickerEntity is not embedded. updateEmbeddedObject below agrees, throwing a
            // not-embedded exception for the same class.
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            return false;
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            // This is the 31st and last false. Every branch of this chain returns the same value,
            // so the chain only separates known classes from unknown ones.
            return false;
        } else {
            // An unknown class gets the missing-proxy exception rather than false.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Updates an embedded object from an unmanaged one. isEmbedded reports false for all 31
     * classes, so every branch here throws a not-embedded exception and the method never returns
     * normally. The class is taken from managedObject's superclass, so managedObject must be a
     * proxy instance.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, java.util.Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Managed objects are proxy subclasses, so the superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // The chain only decides which exception is thrown: a listed class gets the not-embedded
        // exception, and anything else gets the missing-proxy one.
        if (clazz.equals(com.pribelia.lite.entity.database.sticker.StickerEntity.class)) {
            // The not-embedded exception receives the fully qualified class name as a String,
            // whereas getSimpleClassNameImpl works with simple names.
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.sticker.StickerEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbStickerEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.sticker.DbStickerEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DbEmotionEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.sticker.DbEmotionEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.sticker.DBStickerListEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.sticker.DBStickerListEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord");
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSessionStore.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.secret.DbSessionStore");
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbSecret.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.secret.DbSecret");
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbPreKeyStore.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.secret.DbPreKeyStore");
        } else if (clazz.equals(com.pribelia.lite.entity.database.secret.DbIdentityKey.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.secret.DbIdentityKey");
        } else if (clazz.equals(com.pribelia.lite.entity.database.notification.DbNotiEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.notification.DbNotiEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbSosMessageEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbSosMessageEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageVideoEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageVideoEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLocationEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageLocationEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageImageEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageImageEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAudioEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageAudioEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbDocumentEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbDocumentEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentPinMessage.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbAttachmentPinMessage");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.message.DbAttachmentCallEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.message.DbAttachmentCallEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.media.DbMediaEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.media.DbMediaEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbMiniMemberEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.group.DbMiniMemberEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbGroupEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.group.DbGroupEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.group.DbDraftMessageEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.group.DbDraftMessageEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbSearchContactEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.contact.DbSearchContactEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.contact.DbContactEntity.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.contact.DbContactEntity");
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCurrentGroupCall.class)) {
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.callog.DbCurrentGroupCall");
        } else if (clazz.equals(com.pribelia.lite.entity.database.callog.DbCallEntity.class)) {
            // This is the last of 31 branches, each of which throws.
            throw getNotEmbeddedClassException("com.pribelia.lite.entity.database.callog.DbCallEntity");
        } else {
            // A superclass that is none of the model classes gets the missing-proxy exception
            // instead.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed true whatever the state of this mediator. What that value means is decided
     * by the code that calls it.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
