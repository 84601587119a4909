package com.pribelia.lite.repository

import com.pribelia.lite.repository.module.GroupModule
import com.pribelia.lite.socket.SocketTestBase
import org.junit.Before

/** Alice's GroupRepository and database from the graph, empty and logged in before each test. */
abstract class RepositoryTestBase : SocketTestBase() {
    protected val repo by lazy { component.groupRepository() }
    protected val db by lazy { component.dbManager() }

    @Before
    fun clean() {
        db.clearDatabase()
        GroupModule.clearData()
        socket.loggedIn()
    }
}
