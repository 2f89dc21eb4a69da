/*
 * Plain holder for the parsed terminal data and the aid and capk lists. All three stay null until
 * their setters run, and each setter stores the list it is given, not a copy.
 */
package app.emv.config;

import java.util.List;

public class EmvConfig {
    public String terminalData;
    public List<Aid> aids;
    public List<Capk> capks;

    public List<Aid> getAids() {
        return this.aids;
    }

    public List<Capk> getCapks() {
        return this.capks;
    }

    public String getTerminalData() {
        return this.terminalData;
    }

    public void setAids(List<Aid> aids) {
        this.aids = aids;
    }

    public void setCapks(List<Capk> capks) {
        this.capks = capks;
    }

    public void setTerminalData(String terminalData) {
        this.terminalData = terminalData;
    }
}
