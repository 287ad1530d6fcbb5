/*
 * Bundles a workflow's data with two lists of ApproveNode, alreadyCopy and approveNodes, and
 * implements java.io.Serializable so instances can be serialized.
 */
package com.jalrenix.general_framework.bean

import java.io.Serializable

data class WorkFlowDetailBean(
    var alreadyCopy: List<ApproveNode>,
    var approveNodes: List<ApproveNode>,
    var workflowDto: WorkflowDto
):Serializable
