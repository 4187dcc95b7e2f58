package selveria.cfmu.cua.domain.qr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import selveria.cfmu.cua.NMVersionHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneralLstAd;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;

public class QRMarshallerTest {

    @Test
    public void queryAndReplyReadBackFromText() {
        QRTypeMarshaller marshaller = QRMarshaller.getInstance().get_tact_flt_lst_ad();
        int[] version = NMVersionHelper.parse(NMVersionHelper.CURRENT);
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setSelection(new RgFlightQuery());
        DbrFlightGeneral reply = new DbrFlightGeneral();
        reply.setTimeStamp(DateHelper.createDateTime(1000L));

        Object readQuery = marshaller.unmarshallQuery(marshaller.marshallQuery(query), version).getResult();
        Object readReply = marshaller.unmarshallReply(marshaller.marshallReply(reply), version).getResult();

        assertEquals(query, ((DbqFlightGeneralLstAd) readQuery).getDelegate());
        assertEquals(reply, readReply);
    }
}
