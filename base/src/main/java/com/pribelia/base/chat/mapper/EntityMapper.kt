package com.pribelia.base.chat.mapper

/**
 * Maps between one entity type and one domain type, both ways. The type arguments may be nullable.
 */
interface EntityMapper<Entity, Domain> {

    /** The domain object for [entity]. */
    fun mapFromEntity(entity: Entity): Domain

    /** The entity for [domain]. */
    fun mapToEntity(domain: Domain): Entity

    /** Maps each entity in order. */
    fun mapFromEntityList(entities: List<Entity>): List<Domain> = entities.map { mapFromEntity(it) }

    /** Maps each domain object back to its entity, in order. */
    fun mapFromDomainList(domains: List<Domain>): List<Entity> = domains.map { mapToEntity(it) }
}
