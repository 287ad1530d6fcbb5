/*
 * Declares a data class for an approve node whose instances can go through Java serialization
 * because it implements Serializable.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

/**
 * hasAlreadyCopy is the only property with a default (false), so callers may omit it; equals and
 * hashCode still compare it with every other property.
 */
data class ApproveNode(
    var approveNodeType: Int,
    var arrpoveResult: Int,
    var flowOperatorType: Int,
    var id: Int,
    var ifJson: String,
    var isRead: Int,
    var memberId: Int,
    var memberName: String,
    var nextApproveNodeId: Int,
    var nextApproveNodeType: Int,
    var operatorId: Int,
    var ownerOrgId: Int,
    var refusalReason: String,
    var solveTime: String,
    var taskId: Int,
    var workflowDefId: Int,
    var hasAlreadyCopy :Boolean = false
):Serializable
