/*
 * Builds the list of classes or children the current user can switch between, each marked with
 * whether it is the one currently selected. The class records come from InformationDeal for the
 * current role. The selected code is the stored class code for role "3" or the stored student code
 * for role "4", and any other role yields an empty list.
 */
package com.bribetor.empandroidtv.service;

import android.content.Context;

import com.bribetor.empandroidtv.entity.ClassInfo;
import com.bribetor.empandroidtv.entity.ClassOrKid;
import com.bribetor.empandroidtv.infomation.CurrentGlobalVariables;
import com.bribetor.empandroidtv.infomation.InformationDeal;
import com.bribetor.empandroidtv.util.MyLog;
import com.bribetor.empandroidtv.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取班级列表/孩子列表
 *
 */
public class ClassOrKidService {

	/**
	 * 获取班级/孩子列表
	 */
	public List<ClassOrKid> getClassOrKids(Context ctx) {
		List<ClassOrKid> classOrKids=new ArrayList<ClassOrKid>();
		List<ClassInfo> classInfos = InformationDeal.getInstance()
				.dealClassDataInformtion(
						ctx,
						InformationDeal.getInstance()
								.getCurrentUserRole(ctx));
		String currentCode=null;
		if(UserHelper.getRoleId(ctx).equals("3"))
			currentCode=CurrentGlobalVariables.getIntance().getCLASS_CODE(ctx);
		else if(UserHelper.getRoleId(ctx).equals("4"))
			currentCode=CurrentGlobalVariables.getIntance().getSTUDENT_CODE(ctx);
		MyLog.i(currentCode+"*****************");
		// Without a selected code there is nothing to mark, so the empty list is returned
		// unchanged.
		if(currentCode!=null){
			for (ClassInfo classInfo : classInfos) {
				String name;
				String code;
				boolean isChecked;
				ClassOrKid classOrKid=new ClassOrKid();
				// The role here is read from CurrentGlobalVariables rather than UserHelper; for
				// role "3" entries are classes keyed by class id, otherwise children keyed by
				// classRoleId.
				if(CurrentGlobalVariables.getIntance().getUSER_ROLE(ctx).equals("3")){
					name=classInfo.getClassName();
					code=classInfo.getClassId();
					isChecked=code.equals(currentCode);
				}else{
					// For the selected child the name is the stored student name rather than the
					// record's own name. Example: current code "K2" with records K1 and K2 gives
					// K1 unchecked with its record name, and K2 checked with the stored name.
					if(classInfo.getClassRoleId().equals(currentCode)){
						name=CurrentGlobalVariables.getIntance().getSTUDENT_NAME(ctx);
						code=classInfo.getClassRoleId();
						isChecked=code.equals(currentCode);
					}else{
						name=classInfo.getName();
						code=classInfo.getClassRoleId();
						isChecked=code.equals(currentCode);
					}
				}
				classOrKid.setClassOrKidName(name);
				classOrKid.setClassOrKidCode(code);
				classOrKid.setIsChecked(isChecked);
				classOrKids.add(classOrKid);
			}
			return classOrKids;
		}else return classOrKids;
	}
}
