/*
 * Builds one TimeBlock from XML as elements close, together with its description options and
 * employees. Scalar fields are set directly on the block. Option and employee fields go onto a
 * current DsiListItem or EmployeeSimple, which pushElement replaces when a
 * time_block_description_option or employee element opens. That object is added to the block when
 * the same element closes, and reset creates the block, so reset must run before any field is set.
 */
package c.g.u.a.timeblock.response;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeblocks.TimeBlock;

public class TimeBlockElementHandler extends ElementStack {
	public TimeBlock timeBlock;
	/**
	 * This item is created at construction as well, so option fields that arrive before any option
	 * element opens still have an object to land on.
	 */
	public DsiListItem descriptionOption = new DsiListItem();
	/**
	 * Null until an employee element opens, so employee fields outside one throw
	 * NullPointerException.
	 */
	public EmployeeSimple employee;
	
    @Override
    public void popElement(String name, String text) {
        if(name.equalsIgnoreCase("time_block_id")){
        	// parseInt throws NumberFormatException on empty or non-numeric text.
        	timeBlock.setBlockId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("time_block_description")) {
        	timeBlock.setDescription(text);
        } else if (name.equalsIgnoreCase("time_block_date_scheduled")) {
        	timeBlock.setDateScheduled(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("time_block_employee_id")) {
        	timeBlock.setEmployeeId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("time_block_employee_name")) {
        	timeBlock.setEmployeeName(text);
        } else if (name.equalsIgnoreCase("time_block_end_time")) {
        	timeBlock.setEndTime(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("time_block_start_time")) {
        	timeBlock.setStartTime(new DsiDateTime(text));
        } else if (name.equalsIgnoreCase("time_block_guid")) {
        	timeBlock.setGuid(text);
        } else if (name.equalsIgnoreCase("time_block_description_option_item")) {
        	descriptionOption.setName(text);
        } else if (name.equalsIgnoreCase("time_block_description_option_list_type")) {
        	descriptionOption.setType(Integer.valueOf(text));
        } else if (name.equalsIgnoreCase("time_block_description_option_order")) {
        	descriptionOption.setOrder(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("time_block_description_option_guid")) {
        	descriptionOption.setGuid(text);
        } else if (name.equalsIgnoreCase("time_block_description_option")) {
        	// The current option is added when its element closes, so its fields must close inside
        	// it first.
        	timeBlock.addItem(descriptionOption);
        } else if (name.equalsIgnoreCase("time_block_description_option_list_uuid")) {
        	descriptionOption.setDetail(text);
        } else if (name.equalsIgnoreCase("employee_ab_name")) {
        	employee.setDisplayName(text);
        } else if (name.equalsIgnoreCase("employee_first_name")) {
        	employee.setFirstName(text);
        } else if (name.equalsIgnoreCase("employee_last_name")) {
        	employee.setLastName(text);
        } else if (name.equalsIgnoreCase("employee_web_e_mail")) {
        	employee.setWebEmail(text);
        } else if (name.equalsIgnoreCase("employee_id")) {
        	employee.setId(Integer.parseInt(text));
        } else if (name.equalsIgnoreCase("employee")) {
        	// Each employee element adds a separate EmployeeSimple, because pushElement made a new
        	// one when that element opened.
        	timeBlock.addEmployee(employee);
        }
        
        
            
    }

	@Override
	public void reset() {
		timeBlock = new TimeBlock();
	}

	/**
	 * There is nothing to copy at the end, because fields go straight onto the block as they
	 * close.
	 */
	@Override
	public void finish() {
		
	}
		
   	@Override
   	public void pushElement(String name, String text) {
    	// The two checks are independent, and a match only replaces the current holder; objects
    	// already added to the block are kept.
    	if (name.equalsIgnoreCase("time_block_description_option")) {
    		descriptionOption = new DsiListItem();	
    	}
    	
    	if (name.equalsIgnoreCase("employee")) {
    		employee = new EmployeeSimple();
    	}
    }


	public TimeBlock getTimeBlock() {
		return timeBlock;
	}

	

}
