/*
 * Plain data holder pairing organization names and counts with lists of task, sponsor-flow and
 * workflow-order records.
 */
package com.jalrenix.general_framework.bean

data class VehiclesHomePageBean(
    var copyMe: Int,
    var fatherOrgName: String,
    var operateNum: Int,
    var orgName: String,
    var refuseTasks: List<RefuseTask>,
    var sponsorFlows: List<SponsorFlowBean>,
    var sponsorNum: Int,
    var workflowOrderVos: List<WorkflowOrderVo>
)
